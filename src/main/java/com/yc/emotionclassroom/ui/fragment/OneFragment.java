/*
 * Paged article feed built on BaseRefreshFragment. getData requests page pageIndex through
 * HttpData.qinganList and the inherited httpListener, and onSuccess appends each page to the
 * vertical list. The first page also seeds a horizontal strip with up to ten of the same articles.
 * A tap in either list opens ArticleDetailsActivity with the article's id, title and icon.
 * onResume starts a refresh whenever the strip is still empty.
 */
package com.yc.emotionclassroom.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshFragment;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.adapter.OneDataAdapter;
import com.yc.emotionclassroom.adapter.OneQgAdapter;
import com.yc.emotionclassroom.entity.ArticleEntity;
import com.yc.emotionclassroom.http.response.HttpData;
import com.yc.emotionclassroom.ui.ArticleDetailsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OneFragment extends BaseRefreshFragment {
    private RecyclerView rlvQg, rlvData;
    private OneQgAdapter qgAdapter;
    private OneDataAdapter dataAdapter;
    /**
     * Both adapters hold these lists, so they are only changed in place and then notified; qgData
     * holds at most the first 10 entries of mData.
     */
    private List<ArticleEntity> qgData = new ArrayList<>(), mData = new ArrayList<>();


    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_one_title));
        rlvQg = findViewById(R.id.rlv_one_qg);
        rlvQg.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        qgAdapter = new OneQgAdapter(getContext(), qgData);
        qgAdapter.setType(1);
        rlvQg.setAdapter(qgAdapter);

        rlvData = findViewById(R.id.rlv_one_data);
        rlvData.setLayoutManager(new LinearLayoutManager(getContext()));
        dataAdapter = new OneDataAdapter(getContext(), mData);
        dataAdapter.setType(1);
        rlvData.setAdapter(dataAdapter);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void initData() {
        // Clicks index into the lists the adapters draw from, so a position always names the
        // tapped article.
        qgAdapter.setRecyclerOnItemClickListener((view, i) -> startArticleDetailsActivity(qgData.get(i)));
        dataAdapter.setRecyclerOnItemClickListener((view, i) -> startArticleDetailsActivity(mData.get(i)));
    }

    private void startArticleDetailsActivity(ArticleEntity entity) {
        Intent intent = new Intent(getContext(), ArticleDetailsActivity.class);
        intent.putExtra("id", entity.id);
        intent.putExtra("title", entity.title);
        intent.putExtra("photo", entity.icon);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The strip stays empty until a load succeeds, so returning to the tab retries; after
        // that, resuming does not refetch.
        if (qgData.size() == 0) {
            autoRefresh();
        }
    }

    @Override
    protected void getData() {
        HttpData.qinganList(pageIndex, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object o) {
        // A refresh clears both lists before the new page is added.
        if (isRefresh) {
            qgData.clear();
            mData.clear();
        }
        // The response must be a collection of ArticleEntity, or this cast throws
        // ClassCastException.
        mData.addAll((Collection<? extends ArticleEntity>) o);
        // The strip is filled once per refresh: with 25 articles loaded it takes the first 10, and
        // later pages leave it alone because it is no longer empty; if the first page is empty,
        // the next page seeds it.
        if (qgData.size() == 0) {
            for (int i = 0; i < mData.size(); i++) {
                qgData.add(mData.get(i));
                if (qgData.size() >= 10) {
                    break;
                }
            }
            qgAdapter.notifyDataSetChanged();
        }
        dataAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String msg) {

    }
}
