/*
 * Paged list base for fragments. After BaseFragment inflates the layout and runs initView and
 * initData, onCreateView hooks the SwipeRefreshLayout with id refresh to autoRefresh (pull-down)
 * and loadMore (list bottom). pageIndex is state shared between these triggers and httpListener.
 * getData should read pageIndex and pass httpListener to its request, and the listener decides
 * whether onSuccess replaces or appends.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.basis.R;
import com.yc.basis.http.BaseHttpListener;

import java.util.List;

//  分页列表: 下拉或 autoRefresh() 加载第 1 页, 滑到底加载下一页
public abstract class BaseRefreshFragment extends BaseFragment {
    protected int pageIndex = 1;
    private SwipeRefreshLayout refresh;
    protected BaseHttpListener httpListener = new BaseHttpListener() {
        @Override
        public void success(Object object) {
            refresh.setRefreshing(false);
            // Page 1 means a full reload, so onSuccess is told to replace the list rather than
            // append to it.
            boolean isRefresh = pageIndex == 1;
            // The result is cast to a List. An empty later page means there is no more data, so
            // the counter steps back, for example from 4 to 3.
            if (!isRefresh && ((List<?>) object).isEmpty()) pageIndex--;
            onSuccess(isRefresh, object);
        }

        @Override
        public void error(String msg) {
            refresh.setRefreshing(false);
            // A failed page 1 stays at 1. A failed page 2 goes back to 1, so the next loadMore
            // asks for page 2 again.
            if (pageIndex > 1) pageIndex--;
            onFailure(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // refresh is assigned only after super.onCreateView returns, so initView and initData run
        // before it exists and must not call autoRefresh.
        refresh = initRefresh(view, this::autoRefresh, this::loadMore);
        return view;
    }

    //  下拉刷新, 列表滑到底时加载更多
    static SwipeRefreshLayout initRefresh(View root, Runnable refreshData, Runnable moreData) {
        SwipeRefreshLayout refresh = root.findViewById(R.id.refresh);
        refresh.setOnRefreshListener(refreshData::run);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) refresh.getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        // Fires on a downward scroll when the list can't scroll further down, and
                        // only while no spinner is showing. Repeated scroll events at the bottom
                        // therefore trigger one loadMore until the response clears the spinner.
                        if (dy > 0 && !rv.canScrollVertically(1) && !refresh.isRefreshing()) moreData.run();
                    }
                });
            }
        }
        return refresh;
    }

    public void autoRefresh() {
        // The spinner is set first so that scroll events at the bottom during a reload don't also
        // start loadMore.
        refresh.setRefreshing(true);
        pageIndex = 1;
        getData();
    }

    private void loadMore() {
        refresh.setRefreshing(true);
        pageIndex++;
        getData();
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRefresh, Object object);

    protected abstract void onFailure(String msg);
}
