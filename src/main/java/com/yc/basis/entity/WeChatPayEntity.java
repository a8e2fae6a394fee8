/*
 * Copies the WeChat payment fields from the data object of the vip-pay response. Each missing
 * field becomes an empty string.
 */
package com.yc.basis.entity;

import com.yc.basis.utils.DataUtils;

import org.json.JSONObject;

//  微信支付的参数
public class WeChatPayEntity {
    public String appid, partnerid, prepayid, noncestr, timestamp, packageValue, sign;

    public WeChatPayEntity(JSONObject json) {
        appid = DataUtils.getString(json, "appid");
        partnerid = DataUtils.getString(json, "partnerid");
        prepayid = DataUtils.getString(json, "prepayid");
        noncestr = DataUtils.getString(json, "noncestr");
        timestamp = DataUtils.getString(json, "timestamp");
        // The JSON key package is a Java keyword, so the field has a different name.
        packageValue = DataUtils.getString(json, "package");
        sign = DataUtils.getString(json, "sign");
    }
}
