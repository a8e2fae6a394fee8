/*
 * User endpoints. Each builds an HttpBody, so the token is attached when logged in, and posts to
 * ip plus the path. The shared post stores any token or user found in the reply before passing the
 * whole JSONObject on. Failures toast the message and then report it.
 */
package com.yc.basis.http.response;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

//  用户相关接口
public class HttpCommon {
    /**
     * The base address comes from the system property api.url or a built-in default. Paths are
     * appended directly, so it needs a trailing slash.
     */
    public static final String ip = System.getProperty("api.url", "https://api.service.example/api/v1/");

    public static void getUserInfo(BaseHttpListener listener) {
        post("user-info", new HttpBody(), listener);
    }

    public static void loginCode(String phone, BaseHttpListener listener) {
        post("login-code", new HttpBody().add("phone", phone), listener);
    }

    public static void login(String phone, String code, BaseHttpListener listener) {
        post("login", new HttpBody().add("phone", phone).add("code", code), listener);
    }

    //  应答里有 token 或 user 时保存下来
    private static void post(String path, HttpBody body, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(ip + path, body.build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                // Saving happens before listener.success, so listeners that read SPUtils already
                // see the new login state.
                if (obj.has("token")) SPUtils.setToken(obj.getString("token"));
                if (obj.has("user")) SPUtils.setUser(obj.getJSONObject("user"));
                listener.success(obj);
            }

            @Override
            public void failure(String response, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }
}
