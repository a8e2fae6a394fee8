/*
 * Base for screens that overlay a floating player view on the window's decor view while
 * PlayService.mData holds any items. The view is created lazily in onResume or on an updateUi
 * event, refreshed on resume and on updates, and removed when the play list is empty. initData
 * registers with EventBus, so subclasses overriding it must call super, and onDestroy unregisters.
 * Touches are offered to the floating view before normal dispatch.
 */
package com.yc.emotionclassroom.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.emotionclassroom.service.PlayService;
import com.yc.emotionclassroom.service.PlayUpdateUIEvent;
import com.yc.emotionclassroom.widget.FloatView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFloatViewActivity extends BasisBaseActivity {

    /**
     * This is null whenever no floating view is attached; viewGroup is the decor view it was added
     * to.
     */
    protected FloatView floatView;
    protected ViewGroup viewGroup;

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first check creates the view if needed. The second either refreshes it or, if the
        // list has been emptied, detaches it.
        if (floatView == null && PlayService.mData.size() > 0) {
            floatView = new FloatView(this);
            viewGroup = (ViewGroup) getWindow().getDecorView();
            viewGroup.addView(floatView.getView());
        }
        if (floatView != null && PlayService.mData.size() > 0) {
            floatView.setData();
        }else{
            removeFloatView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayUpdateUIEvent msg) {//通知更新播放状态
        // If the view already exists, updateUi refreshes it and starts its rotation. If it does
        // not, it is created and filled but not rotated. The upDateNext hook runs after every
        // updateUi event either way.
        if (PlayUpdateUIEvent.updateUi.equals(msg.flag)) {
            if (floatView != null) {
                floatView.setData();
                floatView.startRotate();
            } else if (PlayService.mData.size() > 0) {
                floatView = new FloatView(this);
                viewGroup = (ViewGroup) getWindow().getDecorView();
                viewGroup.addView(floatView.getView());
                floatView.setData();
            }
            upDateNext();
        }else if (PlayUpdateUIEvent.showBar.equals(msg.flag)){
            if (floatView != null) {
                floatView.setBarShow(View.VISIBLE);
            }
        }else if (PlayUpdateUIEvent.goneBar.equals(msg.flag)){
            if (floatView != null) {
                floatView.setBarShow(View.GONE);
            }
        }
    }

    protected void removeFloatView() {
        if (floatView != null) {
            viewGroup.removeView(floatView.getView());
            // Resetting the field lets a later onResume or updateUi event build a fresh view.
            floatView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (floatView != null) {
                viewGroup.removeView(floatView.getView());
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }


    /**
     * Hook for subclasses that does nothing by default; it is called after each updateUi event.
     */
    protected void upDateNext() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When floatView.click reports the touch as handled, the activity's normal dispatch is
        // skipped entirely.
        if (floatView != null && floatView.click(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
