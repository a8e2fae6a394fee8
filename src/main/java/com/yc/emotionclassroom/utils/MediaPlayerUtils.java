/*
 * Wraps one MediaPlayer for audio. initUrl resets it, sets the new source and prepares it
 * asynchronously, and the prepared listener starts playback. PlayUpdateUIEvents show the loading
 * bar while a source loads and hide it once playback starts or loading fails.
 */
package com.yc.emotionclassroom.utils;

import android.media.MediaPlayer;

import com.yc.basis.utils.Toaster;
import com.yc.emotionclassroom.service.PlayUpdateUIEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放音频的 MediaPlayer
 */
public class MediaPlayerUtils {
    private final MediaPlayer player = new MediaPlayer();

    public MediaPlayerUtils() {
        player.setOnPreparedListener(mp -> {
            mp.start();
            EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.goneBar));
        });
    }

    public void initUrl(String url) {
        EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.showBar));
        try {
            // reset returns the player to its idle state from any state, so a new source can be
            // set while another is playing.
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Toaster.toast("播放失败");
            EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.goneBar));
        }
    }

    public void pause() {
        if (player.isPlaying()) player.pause();
    }

    public void close() {
        player.release();
    }

    public void setPlayOk(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }
}
