/*
 * Phone-number login screen. Both buttons route to baseClick, which first requires a non-blank
 * phone and then either asks the server to send a code or, once a code is entered, logs in. A
 * successful login posts a LoginEventEntity with flag "1" on EventBus and closes the page;
 * failures only remove the loading view.
 */
package com.yc.emotionclassroom.ui;

import android.view.View;
import android.widget.EditText;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;
import com.yc.emotionclassroom.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号验证码登录
 */
public class LoginActivity extends BasisBaseActivity {
    private EditText phone, code;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        code = findViewById(R.id.et_login_code);
        // Both clickable views use this activity as their listener, so baseClick tells them apart
        // by id.
        findViewById(R.id.tv_login_code).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("手机号登录");
    }

    @Override
    public void baseClick(View v) {
        String phoneText = phone.getText().toString().trim();
        // The phone check comes before the id check, so tapping either button with an empty phone
        // gives the same toast and sends nothing.
        if (DataUtils.isEmpty(phoneText)) {
            Toaster.toast("请输入手机号");
        } else if (v.getId() == R.id.tv_login_code) {
            HttpCommon.loginCode(phoneText, new BaseHttpListener() {
                @Override
                public void success(Object object) {
                    Toaster.toast("验证码已发送");
                }

                @Override
                public void error(String msg) {

                }
            });
        } else if (DataUtils.isEmpty(code.getText().toString())) {
            Toaster.toast("请输入验证码");
        } else {
            showLoadLayout();
            // The phone was trimmed above and the code is trimmed here, so surrounding spaces are
            // never sent.
            HttpCommon.login(phoneText, code.getText().toString().trim(), new BaseHttpListener() {
                @Override
                public void success(Object object) {
                    removeLoadLayout();
                    // Subscribers to LoginEventEntity hear of the login before the page closes.
                    EventBus.getDefault().post(new LoginEventEntity("1"));
                    finish();
                }

                @Override
                public void error(String msg) {
                    removeLoadLayout();
                }
            });
        }
    }
}
