/*
 * Callback pair that OkhttpManager calls on the main thread. A JSONException thrown from success
 * becomes a failure call with a parse message.
 */
package com.yc.basis.http;

import org.json.JSONException;

//  OkhttpManager 在主线程回调的结果, 文本为服务器的应答
public abstract class BaseCallbackString {
    public abstract void success(String response) throws JSONException;

    public abstract void failure(String response, String msg);
}
