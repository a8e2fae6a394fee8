package com.yc.emotionclassroom.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.service.PlayEvent;
import com.yc.emotionclassroom.service.PlayService;

import org.greenrobot.eventbus.EventBus;

/**
 * 窗口底部的迷你播放条
 */
public class FloatView {
    private final View view, bar;
    private final TextView name;
    private final ImageView play, close;
    private final ObjectAnimator rotate;

    public FloatView(Activity activity) {
        view = activity.getLayoutInflater().inflate(R.layout.float_view, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        name = view.findViewById(R.id.tv_float_name);
        play = view.findViewById(R.id.iv_float_play);
        close = view.findViewById(R.id.iv_float_close);
        bar = view.findViewById(R.id.pb_float);
        rotate = ObjectAnimator.ofFloat(view.findViewById(R.id.iv_float_photo), "rotation", 0f, 360f).setDuration(8000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
    }

    public View getView() {
        return view;
    }

    public void setData() {
        if (PlayService.playIndex < 0 || PlayService.playIndex >= PlayService.mData.size()) {
            view.setVisibility(View.GONE);
            rotate.cancel();
            return;
        }
        view.setVisibility(View.VISIBLE);
        name.setText(PlayService.mData.get(PlayService.playIndex).name);
        play.setImageResource(PlayService.isPlay() ? R.drawable.jixu : R.drawable.zanting);
    }

    public void startRotate() {
        if (view.getVisibility() == View.VISIBLE && PlayService.isPlay()) {
            if (!rotate.isStarted()) rotate.start();
            rotate.resume();
        } else {
            rotate.pause();
        }
    }

    public void setBarShow(int visibility) {
        bar.setVisibility(visibility);
    }

    //  触摸在播放条上时返回 true; 在播放或关闭按钮上抬起时发出对应的事件
    public boolean click(MotionEvent ev) {
        if (view.getVisibility() != View.VISIBLE || !isOn(view, ev)) return false;
        if (ev.getAction() == MotionEvent.ACTION_UP && isOn(play, ev)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay));
        } else if (ev.getAction() == MotionEvent.ACTION_UP && isOn(close, ev)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.close));
        }
        return true;
    }

    private static boolean isOn(View v, MotionEvent ev) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return ev.getRawX() >= xy[0] && ev.getRawX() < xy[0] + v.getWidth() && ev.getRawY() >= xy[1] && ev.getRawY() < xy[1] + v.getHeight();
    }
}
