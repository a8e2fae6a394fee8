/*
 * Background audio player that keeps the playlist, the current index and the play state in static
 * fields, so screens read and replace them directly. Commands arrive as PlayEvent posts, from
 * screens or from PlayAudioReceive when notification buttons are tapped. onEventMainThread updates
 * state, moves the index and calls playIndex, which hands the item's url to MediaPlayerUtils or
 * holds back VIP-only items for non-VIP users. After each change it redraws the foreground
 * notification and posts PlayUpdateUIEvent so screens refresh. While alive it also holds audio
 * focus and keeps the keyguard disabled.
 */
package com.yc.emotionclassroom.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.entity.DetailsEntity;
import com.yc.emotionclassroom.ui.MainActivity;
import com.yc.emotionclassroom.utils.MediaPlayerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐播放的服务
 */
public class PlayService extends Service {
    /**
     * Created in onCreate and closed in onDestroy; it is static, so other code can reach the
     * player while the service runs.
     */
    public static MediaPlayerUtils utils;
    public static String url;//当前播放的视频链接
    public static Integer albumId = -1; //专辑的id 当前正在显示数据的专辑id
    public static int playIndex = -1;//当前播放所在的index
    /**
     * The service never adds to this list; it only reads items by playIndex and clears it on
     * close.
     */
    public static List<DetailsEntity> mData = new ArrayList<>();

    /**
     * Starts at 1; only onEventMainThread and the VIP branch of playIndex change it, and isPlay
     * reads it.
     */
    public static int state = 1;//播放状态; 1 播放中，2暂停中
    private IntentFilter filter = new IntentFilter();
    private NotificationManager manager;
    private Notification notification;
    private final int NOTIFICATION_ID = 67108864;
    private PlayAudioReceive audioReceive;
    private LockScreenReceiver receiver;
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Only a permanent focus loss pauses playback, through the same PlayEvent path as the pause
     * button; transient losses are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // These screen broadcasts go to LockScreenReceiver, which is registered while playing and
        // dropped on pause.
        filter.addAction("android.intent.action.SCREEN_OFF"); // 屏幕灭屏广播
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.USER_PRESENT"); //解锁后才发送这个消息
        filter.setPriority(Integer.MAX_VALUE); // 设置优先级
        registerReceiver();
        EventBus.getDefault().register(this);
        utils = new MediaPlayerUtils();
        // When a track completes, the service advances with wraparound and posts nextAuto;
        // onEventMainThread has no branch for that flag, so the post does not loop back into the
        // service.
        utils.setPlayOk(mp -> {
            playAudioNext();
            EventBus.getDefault().post(new PlayEvent(PlayEvent.nextAuto));
        });
        // Plays whatever playIndex already points at, so the list and index have to be set before
        // the service is created; with index -1 nothing starts.
        playIndex();
        KeyguardManager km = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = km.newKeyguardLock("");
        // The keyguard stays disabled until reenableKeyguard runs in onDestroy.
        keyguardLock.disableKeyguard();
        audioReceive = new PlayAudioReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("playQg");
        intentFilter.addAction("upQg");
        intentFilter.addAction("nextQg");
        intentFilter.setPriority(Integer.MAX_VALUE);
        // On API 33 and up the receiver is registered as not exported, so only this app's
        // broadcasts reach it; getRemoteViews scopes its intents to the package with setPackage so
        // they still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(audioReceive, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(audioReceive, intentFilter);
        }
        requestAudioFocus(); //请求焦点
    }

    private void requestAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (null != am) {
            am.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command rebuilds the notification and calls startForeground, so repeated
        // start commands just re-post it.
        setNotification();
        return super.onStartCommand(intent, flags, startId);

    }

    private void setNotification() {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.drawable.yuan_logo)
                .setOngoing(true);
        // Channels are required from Android O; creating the same channel id again leaves the
        // existing channel as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "my_channel_01";//自定义id
            CharSequence channelName = "我是渠道名字";
            //渠道实现
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            //创建渠道
            manager.createNotificationChannel(notificationChannel);
            //与builder关联
            builder.setChannelId(channelId);
        }
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContent(getRemoteViews());
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        setNotificationUi();
        startForeground(NOTIFICATION_ID, notification);
    }

    private RemoteViews getRemoteViews() {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.g_notification_play);
        // All three broadcasts use request code 0, but their actions differ, so the system keeps
        // them as separate PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("playQg").setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.iv_details_yp_play, pendingIntent);
        PendingIntent pendingIntent_next = PendingIntent.getBroadcast(this, 0, new Intent("nextQg").setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.iv_details_yp_next, pendingIntent_next);
        PendingIntent pendingIntent_up = PendingIntent.getBroadcast(this, 0, new Intent("upQg").setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.iv_details_yp_up, pendingIntent_up);
        return views;
    }


    /**
     * Wraps around: with 3 items, index 2 goes to 0. On an empty list size minus 1 is -1, so the
     * index becomes 0 and playIndex finds no item.
     */
    private void playAudioNext() {
        if (playIndex < mData.size() - 1) {
            playIndex = playIndex + 1;
        } else {
            playIndex = 0;
        }
        playIndex();
    }

    /**
     * With 3 items, index 0 wraps to 2; on an empty list the index becomes -1.
     */
    private void playAudioUp() {
        if (playIndex > 0) {
            playIndex = playIndex - 1;
        } else {
            playIndex = mData.size() - 1;
        }
        playIndex();
    }

    /**
     * Scans for the position equal to playIndex, so an index out of range, including -1, does
     * nothing: no playback, no UI event and no notification update. For a status 1 item without
     * VIP, the url is still recorded but the player is paused and state is forced to 2.
     */
    public void playIndex() {
        for (int i = 0; i < mData.size(); i++) {
            if (i == playIndex) {
                url = mData.get(i).url;
                if (mData.get(i).status == 1 && !SPUtils.isVip()) {
                    state = 2;
                    utils.pause();
                    Toaster.toast("该资源需要VIP才能播放哦~");
                } else {
                    utils.initUrl(mData.get(i).url);
                }
                EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
                setNotificationUi();
                break;
            }
        }
    }

    /**
     * Does nothing until setNotification has built the notification. Fresh RemoteViews are made
     * each time so the button intents stay attached, and startForeground with the same id redraws
     * it. mData.get throws when playIndex is out of range, and the catch leaves the notification
     * unchanged.
     */
    private void setNotificationUi() {
        if (null != notification) {
            try {
                notification.contentView = getRemoteViews();
                notification.contentView.setTextViewText(R.id.tv_details_yp_name, mData.get(playIndex).name);
                if (isPlay()) {
                    notification.contentView.setImageViewResource(R.id.iv_details_yp_play, R.drawable.jixu);
                } else {
                    notification.contentView.setImageViewResource(R.id.iv_details_yp_play, R.drawable.zanting);
                }
                startForeground(NOTIFICATION_ID, notification);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Receivers, the notification, the player, EventBus, the keyguard and audio focus are all
        // released here, mirroring what onCreate and setNotification acquired.
        unregisterReceiver();
        manager.cancel(NOTIFICATION_ID);
        unregisterReceiver(audioReceive);
        if (null != utils) {
            utils.pause();
            utils.close();
        }
        // Only url, albumId and playIndex are reset; mData and state keep their values for the
        // next service start.
        url = "";
        albumId = -1;
        playIndex = -1;
        EventBus.getDefault().unregister(this);
        keyguardLock.reenableKeyguard();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusChangeListener);
        stopForeground(true);
        super.onDestroy();
    }

    private void registerReceiver() {
        // The null check keeps repeated play or next events from registering twice, and
        // unregisterReceiver resets the field so two pauses in a row unregister only once.
        if (null == receiver) {
            receiver = new LockScreenReceiver();
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 播放状态切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayEvent event) {
        // Runs on the main thread. play, up and next set state 1 and re-register the lock-screen
        // receiver before picking a track; pause sets state 2, pauses the player, drops the
        // receiver and refreshes the notification and screens.
        if (PlayEvent.play.equals(event.flag)) {
            state = 1;
            registerReceiver();
            playIndex();
        } else if (PlayEvent.pause.equals(event.flag)) {
            state = 2;
            utils.pause();
            unregisterReceiver();
            setNotificationUi();
            EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
        } else if (PlayEvent.up.equals(event.flag)) {
            state = 1;
            registerReceiver();
            playAudioUp();
        } else if (PlayEvent.next.equals(event.flag)) {
            state = 1;
            registerReceiver();
            playAudioNext();
        } else if (PlayEvent.close.equals(event.flag)) {
            // close empties the playlist and stops the service, whose onDestroy then resets the
            // remaining statics and releases the player.
            state = 2;
            mData.clear();
            stopService(new Intent(getApplicationContext(), PlayService.class));
            setNotificationUi();
            EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
        } else if (PlayEvent.isPlay.equals(event.flag)) {
            // Toggle: when playing it pauses as the pause flag does, otherwise it replays the
            // current index through playIndex.
            if (isPlay()) {
                state = 2;
                utils.pause();
                unregisterReceiver();
                setNotificationUi();
                EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
            } else {
                state = 1;
                registerReceiver();
                playIndex();
            }
        }
    }


    /**
     * Reflects only the state field, not the player itself; an item held back for VIP leaves it
     * false.
     */
    public static boolean isPlay() {
        return state == 1;
    }

}
