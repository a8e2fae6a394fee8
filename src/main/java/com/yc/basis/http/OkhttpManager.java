/*
 * Single shared client that sends form POSTs asynchronously and posts every outcome to the main
 * looper, so callbacks may touch views. A network error gives failure with an empty response. A
 * non-2xx reply gives failure with the msg field of its JSON body. A JSON error from either the
 * error body or callback.success gives 数据解析错误.
 */
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.DataUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//  POST 请求, 结果回到主线程
public class OkhttpManager {
    private static final OkhttpManager instance = new OkhttpManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OkhttpManager getInstance() {
        return instance;
    }

    public void post(String url, RequestBody body, BaseCallbackString callback) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.failure("", "网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's worker thread, since reading blocks. Only the
                // resulting string and status go to the main thread.
                String text = response.body().string();
                boolean ok = response.isSuccessful();
                handler.post(() -> {
                    try {
                        if (ok) {
                            callback.success(text);
                        } else {
                            // Example: a 400 reply {"msg":"x"} gives failure(text, "x"). A
                            // non-JSON error body throws and ends in the catch below.
                            callback.failure(text, DataUtils.getString(new JSONObject(text), "msg"));
                        }
                    } catch (JSONException e) {
                        callback.failure(text, "数据解析错误");
                    }
                });
            }
        });
    }
}
