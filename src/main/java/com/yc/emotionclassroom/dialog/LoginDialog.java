/*
 * Shows a full-width dialog pinned to the bottom of the screen with three sign-in choices and a
 * cancel button. The static login helper builds and shows it in one call. Each click hands off to
 * QqUtils, WeChatPay.weChatLogin or LoginActivity and then dismisses the dialog, so every choice,
 * including cancel, closes it.
 */
package com.yc.emotionclassroom.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.pay.WeChatPay;
import com.yc.emotionclassroom.ui.LoginActivity;

//  用户登录相关的对话框
public class LoginDialog extends BaseDialog implements View.OnClickListener {
    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        setWidth();
        setGravity(Gravity.BOTTOM);
        // All four image views share this dialog as their one listener, so each id registered here
        // needs a case in onClick or its click does nothing.
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
    }

    public static void login(Context context) {
        new LoginDialog(context).myShow();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_qq:
                // The cast requires the dialog to have been built with an Activity context; any
                // other Context throws ClassCastException on this button.
                QqUtils.getInstance().login((Activity) context);
                myDismiss();
                break;
            case R.id.iv_login_wx:
                WeChatPay.weChatLogin(context);
                myDismiss();
                break;
            case R.id.iv_login_sj:
                context.startActivity(new Intent(context, LoginActivity.class));
                myDismiss();
                break;
            case R.id.iv_dialog_cancel:
                myDismiss();
                break;
        }
    }
}
