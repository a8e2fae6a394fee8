/*
 * Builds WeChat Open SDK requests and sends them all through one check. pay copies a server-issued
 * order entity field by field into a PayReq, and weChatLogin asks for snsapi_userinfo
 * authorisation. Both go through send, which calls sendReq only when the WeChat app is installed
 * and otherwise shows a toast. No state is kept between calls.
 */
package com.yc.emotionclassroom.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.utils.Toaster;

//  微信支付和微信登录
public class WeChatPay {
    private static final String APP_ID = ""; // 微信开放平台的 AppID

    public static void pay(Activity activity, WeChatPayEntity entity) {
        // The API object is created with the order's own appid, not with APP_ID.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, entity.appid);
        PayReq req = new PayReq();
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.packageValue = entity.packageValue;
        req.sign = entity.sign;
        send(api, req);
    }

    public static void weChatLogin(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        send(WXAPIFactory.createWXAPI(context, APP_ID), req);
    }

    private static void send(IWXAPI api, BaseReq req) {
        if (!api.isWXAppInstalled()) {
            Toaster.toast("未安装微信");
        } else {
            api.sendReq(req);
        }
    }
}
