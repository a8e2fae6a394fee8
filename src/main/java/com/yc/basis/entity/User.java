/*
 * Builds a user from stored or server JSON. Missing text fields become "" and missing numbers 0,
 * so a missing vip or time reads as not a member and no expiry.
 */
package com.yc.basis.entity;

import com.yc.basis.utils.DataUtils;

import org.json.JSONObject;

public class User {
    public String name;
    public String photo;
    public int vip; // 1 = 会员
    public String vipId;
    public long time; // 会员到期时间, 秒

    public User(JSONObject json) {
        name = DataUtils.getString(json, "name");
        photo = DataUtils.getString(json, "photo");
        vip = DataUtils.getInt(json, "vip");
        vipId = DataUtils.getString(json, "vip_id");
        time = json.optLong("time");
    }
}
