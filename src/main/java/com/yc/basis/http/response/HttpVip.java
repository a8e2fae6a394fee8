/*
 * Membership endpoints. vipList fetches the plan list and the enabled payment channels, filling
 * the caller's PayType in place before delivering a List<VipEntity>, so the caller can read
 * payType inside success. pay sends the chosen plan and channel and routes the reply by channel:
 * WeChat gets a parsed entity and Alipay the raw order string. Failures toast the server message
 * first.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//  会员套餐和支付接口
public class HttpVip {
    /**
     * The three outcomes of a pay request. error carries no message because the failure has
     * already been toasted.
     */
    public interface PayTypeListener {
        void weChat(WeChatPayEntity entity);

        void aliPay(String order);

        void error();
    }

    //  后台开启的支付方式
    public static class PayType {
        /**
         * Written by vipList. Both are false until a successful reply.
         */
        public boolean isWxPay, isZfbPay;
    }

    public static void vipList(PayType payType, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(HttpCommon.ip + "vip-list", new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                // getJSONArray throws when data is missing, which OkhttpManager turns into a
                // failure with 数据解析错误.
                JSONArray jarr = obj.getJSONArray("data");
                List<VipEntity> mData = new ArrayList<>();
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject json = jarr.getJSONObject(i);
                    VipEntity entity = new VipEntity();
                    entity.id = DataUtils.getString(json, "id");
                    entity.name = DataUtils.getString(json, "name");
                    entity.zfbMoney = DataUtils.getString(json, "zfb_money");
                    entity.wxMoney = DataUtils.getString(json, "wx_money");
                    mData.add(entity);
                }
                JSONObject pay = obj.getJSONObject("pay");
                // Only an exact 1 enables a channel; a missing key or 0 gives false. For example,
                // {"wx":1,"zfb":0} enables WeChat only.
                payType.isWxPay = DataUtils.getInt(pay, "wx") == 1;
                payType.isZfbPay = DataUtils.getInt(pay, "zfb") == 1;
                listener.success(mData);
            }

            @Override
            public void failure(String response, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

    //  type: zfb 或 wx
    public static void pay(String vipId, String type, PayTypeListener listener) {
        HttpBody body = new HttpBody().add("vip_id", vipId).add("type", type);
        OkhttpManager.getInstance().post(HttpCommon.ip + "vip-pay", body.build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                // Any type other than "wx" is treated as Alipay, and data is read as a string.
                if ("wx".equals(type)) {
                    listener.weChat(new WeChatPayEntity(obj.getJSONObject("data")));
                } else {
                    listener.aliPay(obj.getString("data"));
                }
            }

            @Override
            public void failure(String response, String msg) {
                Toaster.toast(msg);
                listener.error();
            }
        });
    }
}
