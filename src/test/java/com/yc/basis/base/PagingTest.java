/*
 * Drives the article tab's paging through the app. The first load fills 10 strip items and 20
 * articles, and scrolling to the end loads 5 more as page 2. An empty page 3 leaves both the page
 * index and the count unchanged, and a failed next page steps pageIndex back. autoRefresh then
 * reloads the first 20, and a tap opens ArticleDetailsActivity.
 */
package com.yc.basis.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.emotionclassroom.AppTest;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.ui.ArticleDetailsActivity;
import com.yc.emotionclassroom.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PagingTest extends AppTest {
    @Test
    public void articlesPageRefreshAndOpen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BaseRefreshFragment articles = (BaseRefreshFragment) activity.getFragmentManager().getFragments().get(0);
        RecyclerView strip = activity.findViewById(R.id.rlv_one_qg), list = activity.findViewById(R.id.rlv_one_data);
        // Waiting for laid-out children too makes sure the scroll below has rows to move.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertEquals(10, strip.getAdapter().getItemCount());

        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(2, articles.pageIndex);
        list.scrollBy(0, 100000); // page 3 is empty
        waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) activity.findViewById(R.id.refresh)).isRefreshing());
        assertEquals(2, articles.pageIndex);
        assertEquals(25, list.getAdapter().getItemCount());
        // Setting pageIndex to 3 mimics a next-page request in flight, so the error is expected to
        // roll it back to 2.
        articles.pageIndex = 3;
        articles.httpListener.error("网络连接失败"); // a failed next page
        assertEquals(2, articles.pageIndex);

        articles.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(10, strip.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // The row must be bound again after scrolling to the top before it can be clicked.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ArticleDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
