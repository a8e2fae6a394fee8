/*
 * Profile tab on MeBasisFragment that fills the inherited views from the stored session. setUser
 * picks the logged-out or logged-in look from the token, and setVipText shows the expiry only for
 * members. login opens LoginDialog only when no one is logged in, and startVipActivity opens
 * VipActivity.
 */
package com.yc.emotionclassroom.ui.fragment;

import android.content.Intent;
import android.text.util.Linkify;
import android.widget.TextView;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.dialog.LoginDialog;
import com.yc.emotionclassroom.ui.VipActivity;

/**
 * 我
 */
public class MeFragment extends MeBasisFragment {

    @Override
    protected void setUser() {
        // An empty token means logged out, while login() checks SPUtils.isLogin instead.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {

            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            // Members get the switch state from the stored ad setting; non-members always see it
            // off.
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // Times of 1000 or less count as no expiry: 0 shows the plain label, while larger
            // values are formatted as yyyy-MM-dd.
            if (time > 1000) {
                vip.setText("会员中心      到期时间:" + DataUtils.timeToData(time, "yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
        // Runs on every call, turning links found in linkTv into clickable spans.
        Linkify.addLinks((TextView) findViewById(R.id.linkTv), Linkify.ALL);
    }

    @Override
    protected void login() {
        if (!SPUtils.isLogin()) {
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }
}
