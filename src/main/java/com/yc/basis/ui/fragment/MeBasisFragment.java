/*
 * Base for the "me" page. It uses the fragment_me layout and binds the photo, name, login, vip and
 * switch views in initView. It refreshes the user and vip text on every onResume, so changes made
 * on other screens appear when the page returns. A tap on login logs out or starts login, vip
 * opens the membership screen, and the switch toggles the ad flag for members.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.utils.SPUtils;

//  我的: 用户, 登录/退出, 会员中心, 广告开关
public abstract class MeBasisFragment extends BaseFragment {
    protected ImageView userPhoto;
    protected TextView userName, login, vip;
    protected View vipKg;

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vip = findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_vip_kg);
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    @Override
    public void baseClick(View v) {
        // The same login view acts as logout when a token exists. logout clears the token and
        // user, then the texts are refreshed at once.
        if (v == login && SPUtils.isLogin()) {
            SPUtils.logout();
            setUser();
            setVipText();
        } else if (v == login) {
            login();
        } else if (v == vip) {
            startVipActivity();
        } else if (v == vipKg && SPUtils.isVip()) {
            // Flips the stored flag, for example from false to true.
            SPUtils.setAd(!SPUtils.getAd());
            setVipText();
        }
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}
