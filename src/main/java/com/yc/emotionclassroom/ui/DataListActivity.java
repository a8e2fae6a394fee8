/*
 * Paged list of articles for the category in the "id" intent extra, loaded through
 * BaseRefreshActivity. That base calls getData with its pageIndex and shared httpListener, which
 * feeds results back into onSuccess or onFailure. Tapping a row copies the article into a
 * DetailsEntity and opens DetailsActivity.
 */
package com.yc.emotionclassroom.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshActivity;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.adapter.OneDataAdapter;
import com.yc.emotionclassroom.entity.ArticleEntity;
import com.yc.emotionclassroom.entity.DataTypeEnum;
import com.yc.emotionclassroom.entity.DetailsEntity;
import com.yc.emotionclassroom.http.response.HttpData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataListActivity extends BaseRefreshActivity {
    private RecyclerView rlv;
    private List<ArticleEntity> mData = new ArrayList<>();
    private OneDataAdapter adapter;
    /**
     * The value defaults to 2 when the extra is missing. It is sent with every page request and
     * also picks the detail type: 2 means Video, and any other value means Audio.
     */
    private int type;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_list);
        type = getIntent().getIntExtra("type",2);
        rlv = findViewById(R.id.rlv_data_list);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OneDataAdapter(this, mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra("title"));
        // autoRefresh starts the first page load; the click listener is attached right after.
        autoRefresh();
        adapter.setRecyclerOnItemClickListener((v, position) -> {
            startDetailsActivity(mData.get(position));
        });
    }

    private void startDetailsActivity(ArticleEntity entity) {
        DetailsEntity detailsEntity = new DetailsEntity();
        // The article id must be a decimal integer string, because Integer.parseInt throws on
        // anything else.
        detailsEntity.pid = Integer.parseInt(entity.id);
        detailsEntity.count = entity.number;
        detailsEntity.desc = entity.desc;
        detailsEntity.name = entity.title;
        detailsEntity.banner = entity.icon;
        if (type == 2){
            detailsEntity.type = DataTypeEnum.Video;
        }else{
            detailsEntity.type = DataTypeEnum.Audio;
        }
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("DetailsEntity", detailsEntity);
        startActivity(intent);
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void getData() {
        HttpData.qinganVideoClass(pageIndex,type,getIntent().getStringExtra("id"),httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object object) {
        // A refresh replaces the list and any other page is appended. The cast requires the
        // listener to deliver a collection of ArticleEntity.
        if (isRefresh){
            mData.clear();
        }
        mData.addAll((Collection<? extends ArticleEntity>) object);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onFailure(String error) {

    }
}
