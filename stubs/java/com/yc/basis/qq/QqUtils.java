// Stand-in for QQ sign-in (the QQ SDK and app are not available here): says QQ is not installed
// and reports the login as failed.
package com.yc.basis.qq;

import android.app.Activity;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

public class QqUtils {
    private static final QqUtils instance = new QqUtils();

    public static QqUtils getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Toaster.toast("未安装QQ");
        EventBus.getDefault().post(new LoginEventEntity("0"));
    }
}
