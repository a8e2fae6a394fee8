/*
 * Walks the browsing screens: the start tab, an article page, the audio and video tabs with their
 * categories and albums, a category list, and an album's episodes. Each test builds its activity
 * with Robolectric and waits for server data through waitFor. It then checks views, or the next
 * activity or service the shadow recorded as started.
 */
package com.yc.emotionclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.emotionclassroom.entity.DataTypeEnum;
import com.yc.emotionclassroom.entity.DetailsEntity;
import com.yc.emotionclassroom.ui.ArticleDetailsActivity;
import com.yc.emotionclassroom.ui.DataListActivity;
import com.yc.emotionclassroom.ui.DetailsActivity;
import com.yc.emotionclassroom.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class BrowseTest extends AppTest {
    @Test
    public void startShowsFourTabsWithArticlesFirst() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.rg_main);
        assertEquals(4, tabs.getChildCount());
        // The first tab is checked on start, so its fragment is added and visible.
        assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
        assertTrue(activity.getFragmentManager().getFragments().get(0).isVisible());
        RecyclerView articles = activity.findViewById(R.id.rlv_one_data);
        waitFor(() -> articles.getAdapter().getItemCount() == 20);
    }

    @Test
    public void articleShowsTitleAndContent() throws Exception {
        Intent intent = new Intent().putExtra("id", "3").putExtra("title", "情感文章3");
        ArticleDetailsActivity activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        assertEquals("情感文章3", ((TextView) activity.findViewById(R.id.tv_article_details_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web));
        // The content loads asynchronously through loadDataWithBaseURL, so the test waits before
        // checking that the HTML holds the title paragraph.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<p>情感文章3</p>"));
        web.setCanGoBack(true); // back steps back in the page
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A full down-and-up back press must not finish the activity while the page can go back.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void audioTabOpensCategoriesAndAudioAlbums() throws Exception {
        // Audio is tab 1 with category type 3; the video test uses tab 2 with type 2.
        openTab(1, 3, DataTypeEnum.Audio);
    }

    @Test
    public void videoTabOpensCategoriesAndVideoAlbums() throws Exception {
        openTab(2, 2, DataTypeEnum.Video);
    }

    private void openTab(int tab, int type, DataTypeEnum kind) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioGroup) activity.findViewById(R.id.rg_main)).getChildAt(tab).performClick();
        // Index 1, because only the articles tab and the clicked tab have been added.
        View root = activity.getFragmentManager().getFragments().get(1).getView();
        RecyclerView grid = root.findViewById(R.id.rlv_one_qg), list = root.findViewById(R.id.rlv_one_data);
        // Two categories and six albums must load, and the rows must be laid out, before any child
        // can be clicked.
        waitFor(() -> grid.getChildCount() == 2 && list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        grid.getChildAt(1).performClick();
        // Clicking a category starts DataListActivity with that category's type as an int extra.
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(DataListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(type, category.getIntExtra("type", 0));
        list.getChildAt(0).performClick();
        DetailsEntity album = (DetailsEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra("DetailsEntity");
        assertEquals(kind, album.type);
        // The first album's pid differs by kind: 101 for video and 107 for audio.
        assertEquals(type == 2 ? 101 : 107, album.pid);
    }

    @Test
    public void categoryListsItsAlbums() throws Exception {
        // Type 3 and id 4 select an audio category whose third album has pid 112.
        Intent intent = new Intent().putExtra("type", 3).putExtra("id", "4").putExtra("title", "音频分类2");
        DataListActivity activity = Robolectric.buildActivity(DataListActivity.class, intent).setup().visible().get();
        assertEquals("音频分类2", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rlv_data_list);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        DetailsEntity album = (DetailsEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra("DetailsEntity");
        assertEquals(112, album.pid);
        assertEquals(DataTypeEnum.Audio, album.type);
    }

    @Test
    public void albumListsEpisodesAndRefusesVipOnlyOnes() throws Exception {
        DetailsActivity activity = details(107, DataTypeEnum.Audio);
        assertEquals("专辑107", ((TextView) activity.findViewById(R.id.tv_details_name)).getText().toString());
        ListView episodes = activity.findViewById(R.id.lv_details);
        // Album 107 has three episodes; the third is VIP-only and the default user is not VIP, so
        // it is refused and no service starts.
        waitFor(() -> episodes.getCount() == 3);
        // performItemClick calls the list's item listener directly, so no row view is needed.
        episodes.performItemClick(null, 2, 2);
        assertEquals("该资源需要VIP才能播放哦~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void videoEpisodePlaysInTheAlbum() throws Exception {
        DetailsActivity activity = details(101, DataTypeEnum.Video);
        ListView episodes = activity.findViewById(R.id.lv_details);
        waitFor(() -> episodes.getCount() == 3);
        episodes.performItemClick(null, 0, 0);
        VideoView video = activity.findViewById(R.id.vv_details);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The path must end with that episode's media file, showing that the URL from the server
        // reached the VideoView.
        assertTrue(shadowOf(video).getVideoPath().endsWith("/media/1011.mp4"));
    }
}
