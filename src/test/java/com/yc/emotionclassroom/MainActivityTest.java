package com.yc.emotionclassroom;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.emotionclassroom.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
    @Test
    public void startsWithFourTabsAndTheArticles() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertEquals(4, ((RadioGroup) activity.findViewById(R.id.rg_main)).getChildCount());
        RecyclerView list = activity.findViewById(R.id.rlv_one_data);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.rlv_one_qg)).getAdapter().getItemCount());
    }
}
