/*
 * Form body builder that adds the stored token first when logged in. add converts every value with
 * String.valueOf, so null becomes "null", and it returns the same builder for chaining.
 */
package com.yc.basis.http;

import com.yc.basis.utils.SPUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

//  表单参数, 登录后自动带上 token
public class HttpBody {
    private final FormBody.Builder builder = new FormBody.Builder();

    public HttpBody() {
        if (SPUtils.isLogin()) builder.add("token", SPUtils.getToken());
    }

    public HttpBody add(String key, Object value) {
        builder.add(key, String.valueOf(value));
        return this;
    }

    public RequestBody build() {
        return builder.build();
    }
}
