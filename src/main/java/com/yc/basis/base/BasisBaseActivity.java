/*
 * Activity base whose onCreate calls initView, then wires an optional back button with id iv_back
 * to finish(), then calls initData. Clicks are routed to baseClick. Helpers set the title text,
 * the status bar text colour, and a full-screen loading overlay that is inflated once and
 * afterwards only shown or hidden.
 */
package com.yc.basis.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.basis.R;

//  界面基类: 先 initView 再 initData, 标题栏和加载层
public abstract class BasisBaseActivity extends Activity implements View.OnClickListener {
    private View loadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Looked up after initView so that a content view set there is searched. Layouts without
        // iv_back get no handler.
        View back = findViewById(R.id.iv_back);
        if (back != null) back.setOnClickListener(v -> finish());
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    public void setTitleText(String title) {
        TextView tv = findViewById(R.id.tv_title);
        if (tv != null) tv.setText(title);
    }

    //  状态栏文字是否用深色
    public void setTextBlack(boolean black) {
        // This replaces all system UI flags: passing false sets 0, which also clears any other
        // flag set earlier.
        getWindow().getDecorView().setSystemUiVisibility(black ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    public void showLoadLayout() {
        if (loadLayout == null) {
            // Inflated without a parent, then added over the content with match_parent on both
            // axes so it covers the screen. Later calls reuse the same view.
            loadLayout = getLayoutInflater().inflate(R.layout.load_layout, null);
            addContentView(loadLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadLayout.setVisibility(View.VISIBLE);
    }

    public void removeLoadLayout() {
        // Hides rather than removes, so the next showLoadLayout reuses the view. Does nothing if
        // the overlay was never shown.
        if (loadLayout != null) loadLayout.setVisibility(View.GONE);
    }
}
