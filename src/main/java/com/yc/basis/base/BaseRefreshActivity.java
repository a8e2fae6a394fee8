/*
 * Activity version of the paged list. Once a subclass calls setContentView, the layout's refresh
 * view is wired so that pull-down runs autoRefresh and reaching the list bottom runs loadMore.
 * Both change pageIndex and call getData, which must request that page and report to httpListener.
 * The listener stops the spinner and rolls pageIndex back when a later page is empty or fails.
 */
package com.yc.basis.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.basis.http.BaseHttpListener;

import java.util.List;

//  分页列表界面, 规则同 BaseRefreshFragment
public abstract class BaseRefreshActivity extends BasisBaseActivity {
    protected int pageIndex = 1;
    private SwipeRefreshLayout refresh;
    protected BaseHttpListener httpListener = new BaseHttpListener() {
        @Override
        public void success(Object object) {
            refresh.setRefreshing(false);
            boolean isRefresh = pageIndex == 1;
            // Example: page 3 comes back as an empty list, pageIndex drops to 2, and the next
            // scroll asks for page 3 again.
            if (!isRefresh && ((List<?>) object).isEmpty()) pageIndex--;
            onSuccess(isRefresh, object);
        }

        @Override
        public void error(String msg) {
            refresh.setRefreshing(false);
            if (pageIndex > 1) pageIndex--;
            onFailure(msg);
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The lookup searches the whole window, so the layout passed in must hold a
        // SwipeRefreshLayout with id refresh.
        refresh = BaseRefreshFragment.initRefresh(getWindow().getDecorView(), this::autoRefresh, this::loadMore);
    }

    public void autoRefresh() {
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

    protected abstract void onFailure(String error);
}
