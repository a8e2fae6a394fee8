/*
 * Shows one album from the DetailsEntity in the intent and lists its episodes, which initData
 * fetches once into mData. Tapping an episode runs play: VIP-only episodes are refused for non-VIP
 * users, video pauses PlayService through EventBus and plays in this page's VideoView, and audio
 * fills PlayService's static queue and starts the service. Rows highlight the episode PlayService
 * holds, and upDateNext re-binds them so the highlight follows.
 */
package com.yc.emotionclassroom.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.entity.DataTypeEnum;
import com.yc.emotionclassroom.entity.DetailsEntity;
import com.yc.emotionclassroom.http.response.HttpData;
import com.yc.emotionclassroom.service.PlayEvent;
import com.yc.emotionclassroom.service.PlayService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 专辑详情: 音频交给 PlayService 播放, 视频在本页播放
 */
public class DetailsActivity extends BaseFloatViewActivity {
    private DetailsEntity entity;
    private final List<DetailsEntity> mData = new ArrayList<>();
    private CommonAdapter<DetailsEntity> adapter;
    private VideoView videoView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_details);
        // The intent must carry a DetailsEntity under this key; if it is missing, entity is null
        // and the next line fails.
        entity = (DetailsEntity) getIntent().getSerializableExtra("DetailsEntity");
        GlideUtil.load(entity.banner, findViewById(R.id.iv_details_banner), R.drawable.banner_yinpin);
        ((TextView) findViewById(R.id.tv_details_name)).setText(entity.name);
        ((TextView) findViewById(R.id.tv_details_desc)).setText(entity.desc);
        ((TextView) findViewById(R.id.tv_details_count)).setText("播放量:" + entity.count);
        videoView = findViewById(R.id.vv_details);
        adapter = new CommonAdapter<DetailsEntity>(this, mData, R.layout.item_details) {
            @Override
            public void convert(ViewHolder holder, DetailsEntity detailsEntity, int i) {
                TextView tv = (TextView) holder.getView(R.id.tv_item_details);
                // Status 1 marks a VIP-only episode, the same test play uses; the highlight below
                // also needs a non-empty queue, so a stale playIndex selects nothing.
                tv.setText(detailsEntity.status == 1 ? detailsEntity.name + " (VIP)" : detailsEntity.name);
                // 正在播放的一集
                tv.setSelected(PlayService.albumId == entity.pid && PlayService.playIndex == i && PlayService.mData.size() > 0);
            }
        };
        ListView lv = findViewById(R.id.lv_details);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, i, id) -> play(i));
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText(entity.name);
        showLoadLayout();
        // Asks for page 1 of episodes by pid and type; success appends to mData without clearing
        // it.
        HttpData.qinganVideoDetail(String.valueOf(entity.pid), 1, entity.type, new BaseHttpListener() {
            @Override
            public void success(Object object) {
                mData.addAll((Collection<? extends DetailsEntity>) object);
                adapter.notifyDataSetChanged();
                removeLoadLayout();
            }

            @Override
            public void error(String msg) {
                // On failure the list stays empty and only the loading view is removed.
                removeLoadLayout();
            }
        });
    }

    private void play(int i) {
        DetailsEntity detailsEntity = mData.get(i);
        // Example: an episode with status 1, tapped while SPUtils.isVip() is false, only shows the
        // toast and touches neither player.
        if (detailsEntity.status == 1 && !SPUtils.isVip()) {
            Toaster.toast("该资源需要VIP才能播放哦~");
        } else if (detailsEntity.type == DataTypeEnum.Video) {
            // Audio is paused first so that the two players do not sound together.
            EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(detailsEntity.url);
            videoView.start();
        } else {
            // The queue gets this album's episodes in row order, so playIndex i names the tapped
            // row; albumId ties the queue to this album for the row highlight.
            PlayService.mData.clear();
            PlayService.mData.addAll(mData);
            PlayService.playIndex = i;
            PlayService.albumId = entity.pid;
            startService(new Intent(this, PlayService.class));
            // The play event names no episode, so the queue and index above must already be set
            // when it is posted.
            EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
        }
    }

    @Override
    protected void upDateNext() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void baseClick(View v) {

    }
}
