/*
 * Keeps all state in a private preferences file named basis, reached through the application
 * Context. Login is inferred from a non-blank token, and the user is stored as JSON text. apply()
 * writes to disk in the background, but reads right after it already see the new values.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.base.BasisApplication;
import com.yc.basis.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

//  登录状态, 用户和设置的本地存储
public class SPUtils {
    private static SharedPreferences sp() {
        return BasisApplication.getContext().getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static User getUser() {
        try {
            // An empty store yields {}, which becomes a User with "" and 0 fields.
            return new User(new JSONObject(sp().getString("user", "{}")));
        } catch (JSONException e) {
            return new User(new JSONObject());
        }
    }

    public static void setUser(JSONObject user) {
        sp().edit().putString("user", user.toString()).apply();
    }

    public static boolean isVip() {
        return getUser().vip == 1;
    }

    public static boolean getAd() {
        return sp().getBoolean("ad", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static void logout() {
        // The ad flag is kept across logout.
        sp().edit().remove("token").remove("user").apply();
    }
}
