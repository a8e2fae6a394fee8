/*
 * Video tab: a five-column category grid and an album list below it, both loaded by
 * HttpData.qinganVideoClass with type 2. getData shows the loading overlay and starts both
 * requests. Category taps open DataListActivity with type 2, and album taps open DetailsActivity
 * with a DetailsEntity marked as video. onResume reloads only while the category grid is still
 * empty.
 */
package com.yc.emotionclassroom.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.adapter.OneDataAdapter;
import com.yc.emotionclassroom.adapter.TwoAdapter;
import com.yc.emotionclassroom.entity.ArticleEntity;
import com.yc.emotionclassroom.entity.DataTypeEnum;
import com.yc.emotionclassroom.entity.DetailsEntity;
import com.yc.emotionclassroom.http.response.HttpData;
import com.yc.emotionclassroom.ui.DataListActivity;
import com.yc.emotionclassroom.ui.DetailsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 课堂
 */
public class ThreeFragment extends BaseFragment {
    private RecyclerView rlvQg, rlvData;
    private TwoAdapter qgAdapter;
    private OneDataAdapter dataAdapter;
    /**
     * qgData feeds the category grid and mData the album list; the adapters hold these lists, so
     * they are changed in place.
     */
    private List<ArticleEntity> qgData = new ArrayList<>(), mData = new ArrayList<>();

    @Override
    protected void initView() {
        ImageView iv = findViewById(R.id.iv_one_banner);
        TextView tvDesc = findViewById(R.id.tv_one_desc);
        TextView tv = findViewById(R.id.tv_one_title);
        // Uses the same banner as TwoFragment; only the two texts tell the tabs apart.
        iv.setImageResource(R.drawable.banner_yinpin);
        tvDesc.setText("视频课堂");
        tv.setText("视频");
        StatusBarUtil.setStatusBarHeight(tv);
        rlvQg = findViewById(R.id.rlv_one_qg);
        // Five categories per row, so 7 categories fill one row and two cells of a second.
        rlvQg.setLayoutManager(new GridLayoutManager(getContext(), 5));
        qgAdapter = new TwoAdapter(getContext(), qgData);
        rlvQg.setAdapter(qgAdapter);

        rlvData = findViewById(R.id.rlv_one_data);
        rlvData.setNestedScrollingEnabled(false);
        rlvData.setLayoutManager(new LinearLayoutManager(getContext()));
        dataAdapter = new OneDataAdapter(getContext(), mData);
        rlvData.setAdapter(dataAdapter);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_two;
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void initData() {
        qgAdapter.setRecyclerOnItemClickListener((view, i) -> {
            Intent intent = new Intent(getContext(), DataListActivity.class);
            // Sends type 2 with the category's title and id; TwoFragment sends 3.
            intent.putExtra("type", 2);
            intent.putExtra("title", qgData.get(i).title);
            intent.putExtra("id", qgData.get(i).id);
            startActivity(intent);
        });
        dataAdapter.setRecyclerOnItemClickListener((view, i) -> startDetailsActivity(mData.get(i)));
    }

    private void startDetailsActivity(ArticleEntity entity) {
        DetailsEntity detailsEntity = new DetailsEntity();
        // parseInt throws NumberFormatException if the album id is not numeric.
        detailsEntity.pid = Integer.parseInt(entity.id);
        detailsEntity.count = entity.number;
        detailsEntity.desc = entity.desc;
        detailsEntity.name = entity.title;
        detailsEntity.banner = entity.icon;
        // The only field that differs from TwoFragment's version of this method.
        detailsEntity.type = DataTypeEnum.Video;
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        // Passing an object as an extra requires DetailsEntity to be Serializable or Parcelable.
        intent.putExtra("DetailsEntity", detailsEntity);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume retries both requests until categories arrive; after that, resuming fetches
        // nothing.
        if (qgData.size() == 0) {
            getData();
        }
    }


    protected void getData() {
        // Only getAlbumList's callbacks remove this overlay; the category request leaves it alone.
        showLoadLayout();

        // An empty pid loads the categories for the grid; "-1" loads every album for the list below.
        // Both calls use type 2.
        HttpData.qinganVideoClass(1, 2, "", new BaseHttpListener() {
            @Override
            public void success(Object o) {
                // Categories are appended, not replaced; this callback comes only from getData,
                // which onResume calls only while qgData is empty.
                qgData.addAll((Collection<? extends ArticleEntity>) o);
                qgAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {

            }
        });
        getAlbumList("-1");
    }

    /**
     * The pid is the parent passed to the server; the only call here uses "-1".
     */
    private void getAlbumList(String pid) {
        HttpData.qinganVideoClass(1, 2, pid, new BaseHttpListener() {
            @Override
            public void success(Object o) {
                // A retried load replaces the list, so it holds no repeats.
                mData.clear();
                mData.addAll((Collection<? extends ArticleEntity>) o);
                dataAdapter.notifyDataSetChanged();
                // Both outcomes remove the overlay, so a failed request does not leave it covering
                // the screen.
                removeLoadLayout();
            }

            @Override
            public void error(String msg) {
                removeLoadLayout();
            }
        });

    }
}
