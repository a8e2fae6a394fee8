package com.yc.emotionclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.emotionclassroom.entity.DataTypeEnum;
import com.yc.emotionclassroom.entity.DetailsEntity;
import com.yc.emotionclassroom.service.PlayEvent;
import com.yc.emotionclassroom.service.PlayService;
import com.yc.emotionclassroom.service.PlayUpdateUIEvent;
import com.yc.emotionclassroom.ui.DetailsActivity;
import com.yc.emotionclassroom.ui.MainActivity;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class PlayTest extends AppTest {
    private ShadowMediaPlayer player;

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    private static PlayService startQueue(boolean vipLast) {
        for (int i = 0; i < 3; i++) {
            DetailsEntity e = new DetailsEntity();
            e.name = "第" + (i + 1) + "集";
            e.url = "http://127.0.0.1:18080/media/" + i + ".mp3";
            e.status = vipLast && i == 2 ? 1 : 0;
            PlayService.mData.add(e);
        }
        PlayService.playIndex = 0;
        return Robolectric.buildService(PlayService.class).create().startCommand(0, 1).get();
    }

    private static void post(String flag) {
        EventBus.getDefault().post(new PlayEvent(flag));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioEpisodePlaysWithNotificationAndControls() throws Exception {
        DetailsActivity activity = details(107, DataTypeEnum.Audio);
        ListView episodes = activity.findViewById(R.id.lv_details);
        waitFor(() -> episodes.getCount() == 3);
        episodes.performItemClick(null, 0, 0);
        Intent start = shadowOf(activity).getNextStartedService();
        EventBus.getDefault().unregister(activity); // the album screen is left: its mini player stops drawing
        PlayService service = Robolectric.buildService(PlayService.class, start).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(PlayService.url.endsWith("/media/1071.mp3"));
        player.invokeCompletionListener(); // played to the end: the next one follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(1, PlayService.playIndex);
        assertTrue(PlayService.url.endsWith("/media/1072.mp3"));
        View note = shadowOf(service).getLastForegroundNotification().contentView.apply(activity, null);
        assertEquals("专辑107 第2集", ((TextView) note.findViewById(R.id.tv_details_yp_name)).getText().toString());

        service.sendBroadcast(new Intent("playQg").setPackage(service.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PlayService.isPlay());
        service.sendBroadcast(new Intent("upQg").setPackage(service.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PlayService.playIndex);
        assertTrue(PlayService.isPlay());
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PlayService.isPlay());
        post(PlayEvent.close);
        assertTrue(PlayService.mData.isEmpty());
    }

    @Test
    public void nextAndPreviousWrapAndVipOnlyIsRefused() {
        startQueue(true);
        post(PlayEvent.up);
        assertEquals(2, PlayService.playIndex);
        assertFalse(PlayService.isPlay());
        assertEquals("该资源需要VIP才能播放哦~", ShadowToast.getTextOfLatestToast());
        post(PlayEvent.next);
        assertEquals(0, PlayService.playIndex);
        assertTrue(PlayService.isPlay());
    }

    @Test
    public void miniPlayerShowsTogglesAndCloses() {
        startQueue(false);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = screen.get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View floatView = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("第1集", ((TextView) floatView.findViewById(R.id.tv_float_name)).getText().toString());
        EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.showBar));
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.pb_float).getVisibility());
        tap(activity, floatView.findViewById(R.id.iv_float_play));
        assertFalse(PlayService.isPlay());
        tap(activity, floatView.findViewById(R.id.iv_float_close));
        assertTrue(PlayService.mData.isEmpty());
        assertEquals(View.GONE, floatView.getVisibility());
        screen.pause().resume(); // resumed with an empty queue, then a new queue shows the player again
        startQueue(false);
        assertEquals("第1集", ((TextView) decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.tv_float_name)).getText().toString());
    }

    private static void tap(MainActivity activity, View button) {
        int[] xy = new int[2];
        button.getLocationOnScreen(xy);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[0] + 5, xy[1] + 5, 0)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffWhilePlayingBringsMainForward() {
        startQueue(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
