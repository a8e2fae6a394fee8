/*
 * Turns the notification's playQg, upQg and nextQg broadcasts into PlayEvent posts on EventBus,
 * which PlayService handles. For playQg it reads PlayService.isPlay first, so a playing service
 * receives pause and a paused one receives isPlay, which resumes the current track.
 */
package com.yc.emotionclassroom.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

//  播放音频的广播接收类
public class PlayAudioReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast with no action is ignored; actions other than the three cases fall through
        // the switch and do nothing.
        if (action == null) {
            return;
        }
        switch (action) {
            case "playQg":
                if (PlayService.isPlay()) {
                    EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
                } else {
                    EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay));
                }
                break;
            case "upQg":
                EventBus.getDefault().post(new PlayEvent(PlayEvent.up));
                break;
            case "nextQg":
                EventBus.getDefault().post(new PlayEvent(PlayEvent.next));
                break;
        }
    }
}
