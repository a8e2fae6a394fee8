/*
 * Builds the bottom mini player bar and keeps it in step with PlayService's static queue. setData
 * shows the current episode's name and play icon, or hides the bar; startRotate spins the cover
 * only while the bar is visible and playing. The bar handles no clicks itself: the host passes
 * touch events to click, which turns a release on play or close into a PlayEvent. setData should
 * run before startRotate, which reads the visibility it sets.
 */
package com.yc.emotionclassroom.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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
    private final ImageView photo, play, close;
    /**
     * One full turn about the view's centre; the constructor makes it an endless, linear 8-second
     * spin.
     */
    private final RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    public FloatView(Activity activity) {
        // The view is inflated with no parent, so the host must add getView() itself; the
        // bottom-gravity params suit a FrameLayout parent.
        view = activity.getLayoutInflater().inflate(R.layout.float_view, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        name = view.findViewById(R.id.tv_float_name);
        play = view.findViewById(R.id.iv_float_play);
        close = view.findViewById(R.id.iv_float_close);
        bar = view.findViewById(R.id.pb_float);
        photo = view.findViewById(R.id.iv_float_photo);
        rotate.setDuration(8000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
    }

    public View getView() {
        return view;
    }

    public void setData() {
        // An index outside the queue, such as -1 or any index once the queue is cleared, hides the
        // bar and stops the spin.
        if (PlayService.playIndex < 0 || PlayService.playIndex >= PlayService.mData.size()) {
            view.setVisibility(View.GONE);
            photo.clearAnimation();
            return;
        }
        view.setVisibility(View.VISIBLE);
        name.setText(PlayService.mData.get(PlayService.playIndex).name);
        play.setImageResource(PlayService.isPlay() ? R.drawable.jixu : R.drawable.zanting);
    }

    public void startRotate() {
        if (view.getVisibility() == View.VISIBLE && PlayService.isPlay()) {
            // The spin starts only when none is running, so repeated calls do not snap it back to
            // 0 degrees.
            if (photo.getAnimation() == null) photo.startAnimation(rotate);
        } else {
            photo.clearAnimation();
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
        // Compares raw screen coordinates with the view's on-screen box, excluding the right and
        // bottom edges; for example, a 100-wide view at x 20 matches raw x from 20 to 119.
        return ev.getRawX() >= xy[0] && ev.getRawX() < xy[0] + v.getWidth() && ev.getRawY() >= xy[1] && ev.getRawY() < xy[1] + v.getHeight();
    }
}
