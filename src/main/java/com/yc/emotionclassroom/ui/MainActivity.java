/*
 * Hosts four tab fragments that a RadioGroup switches between. The checked button's position in
 * the group picks the fragment; every fragment already added is hidden, and the chosen one is
 * shown, or added to fl_main the first time. Checking the first button at the end of initView
 * fires the listener, so the first tab appears on start.
 */
package com.yc.emotionclassroom.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.ui.fragment.MeFragment;
import com.yc.emotionclassroom.ui.fragment.OneFragment;
import com.yc.emotionclassroom.ui.fragment.ThreeFragment;
import com.yc.emotionclassroom.ui.fragment.TwoFragment;

/**
 * 首页: 文章, 音频, 视频, 我的
 */
public class MainActivity extends BaseFloatViewActivity {
    private final Fragment[] fragments = {new OneFragment(), new TwoFragment(), new ThreeFragment(), new MeFragment()};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        RadioGroup tabs = findViewById(R.id.rg_main);
        // 选中的页第一次显示时才添加, 其余的隐藏
        tabs.setOnCheckedChangeListener((group, id) -> {
            // The array order must match the button order in rg_main, because the index is the
            // checked child's position.
            Fragment fragment = fragments[group.indexOfChild(group.findViewById(id))];
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (Fragment f : fragments) {
                if (f.isAdded()) transaction.hide(f);
            }
            (fragment.isAdded() ? transaction.show(fragment) : transaction.add(R.id.fl_main, fragment)).commitNow();
        });
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
    }

    @Override
    public void baseClick(View v) {

    }
}
