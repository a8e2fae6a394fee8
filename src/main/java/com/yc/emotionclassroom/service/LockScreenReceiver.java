/*
 * Reacts to screen-off broadcasts: while PlayService reports playback, it starts MainActivity.
 * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
 */
package com.yc.emotionclassroom.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yc.emotionclassroom.ui.MainActivity;

//  播放中灭屏时把首页带到前台
public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && PlayService.isPlay()) {
            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
