/*
 * Result callback for the request helpers. The type of the object passed to success depends on the
 * call.
 */
package com.yc.basis.http;

//  请求结果的回调
public interface BaseHttpListener {
    void success(Object object);

    void error(String msg);
}
