/*
 * Wraps four POST endpoints from Url: each builds an HttpBody from its arguments, sends it through
 * the shared OkhttpManager and parses the JSON reply inside a BaseCallbackString. A usable reply
 * goes to listener.success as a parsed list or string. When the expected key is judged null, the
 * callback calls its own failure method, which shows a toast and forwards the message to
 * listener.error, so callers get the same error path for network and content problems. The two
 * list calls return ArticleEntity lists; the video detail call returns DetailsEntity items tagged
 * with the caller's type.
 */
package com.yc.emotionclassroom.http.response;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;
import com.yc.emotionclassroom.entity.ArticleEntity;
import com.yc.emotionclassroom.entity.DataTypeEnum;
import com.yc.emotionclassroom.entity.DetailsEntity;
import com.yc.emotionclassroom.http.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//  情感相关接口的请求类
public class HttpData {
    /**
     * Sends only the page number; each element of the data array becomes an ArticleEntity built
     * from its image, title and id keys.
     */
    public static void qinganList(int page, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("page", page);
        OkhttpManager.getInstance().post(Url.qinganList, body.build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                // Only when DataUtils.isNull reports the data key does the call take the error
                // branch; otherwise the array is walked element by element.
                if (!DataUtils.isNull(obj, "data")) {
                    JSONArray jarr = obj.getJSONArray("data");
                    List<ArticleEntity> mData = new ArrayList<>();
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject json = jarr.getJSONObject(i);
                        ArticleEntity entity = new ArticleEntity();
                        entity.icon = DataUtils.getString(json, "image");
                        entity.title = DataUtils.getString(json, "title");
                        entity.id = DataUtils.getString(json, "id");
                        mData.add(entity);
                    }
                    // The listener gets a List<ArticleEntity> typed as whatever
                    // BaseHttpListener.success accepts, so callers must cast it back to that list
                    // type.
                    listener.success(mData);
                } else {
                    // Reuses this callback's own failure so the toast and listener.error run just
                    // as for a network error; the empty first argument is ignored by failure.
                    failure("", "获取文章数据错误");
                }
            }

            @Override
            public void failure(String response, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

    /**
     * Unlike the list calls, there is no presence check: the content string is passed straight to
     * listener.success as DataUtils.getString returns it.
     */
    public static void qinganDetail(String id, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("id", id);
        OkhttpManager.getInstance().post(Url.qinganDetail, body.build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                listener.success(DataUtils.getString(obj, "content"));

            }

            @Override
            public void failure(String response, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

    public static void qinganVideoClass(int page, int type, String pid, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("page", page);
        // pid is added only when DataUtils.isEmpty says it has a value, so a call with an empty
        // pid sends just page and type.
        if (!DataUtils.isEmpty(pid)) body.add("pid", pid);
        body.add("type", type);
        OkhttpManager.getInstance().post(Url.qinganVideoClass, body.build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                if (!DataUtils.isNull(obj, "data")) {
                    JSONArray jarr = obj.getJSONArray("data");
                    List<ArticleEntity> mData = new ArrayList<>();
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject json = jarr.getJSONObject(i);
                        ArticleEntity entity = new ArticleEntity();
                        entity.icon = DataUtils.getString(json, "image");
                        // Here the title comes from the name key and the description from content,
                        // unlike qinganList, which reads title.
                        entity.title = DataUtils.getString(json, "name");
                        entity.desc = DataUtils.getString(json, "content");
                        entity.id = DataUtils.getString(json, "id");
                        // count is read as an int into number; it is the only numeric field copied
                        // for these items.
                        entity.number = DataUtils.getInt(json, "count");
                        mData.add(entity);
                    }
                    listener.success(mData);
                } else {
                    failure("", "获取数据错误");
                }
            }

            @Override
            public void failure(String response, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

    /**
     * The type argument is never sent to the server; it is only stamped onto every returned item
     * so that getTypeState can later report 1 for video or 2 for audio.
     */
    public static void qinganVideoDetail(String classId, int page, DataTypeEnum type, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("class_id", classId);
        body.add("page", page);
        OkhttpManager.getInstance().post(Url.qinganVideoDetail, body.build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                // The list sits one level deeper here, under info then data.
                if (!DataUtils.isNull(obj, "info")) {
                    JSONObject info = obj.getJSONObject("info");
                    List<DetailsEntity> mData = new ArrayList<>();
                    // getJSONArray throws JSONException when info has no data array, and success
                    // declares that exception, so it propagates out of this method instead of
                    // reaching the else branch.
                    JSONArray jarr = info.getJSONArray("data");
                    for (int i = 0; i < jarr.length(); i++) {
                        DetailsEntity entity = new DetailsEntity();
                        JSONObject json = jarr.getJSONObject(i);
                        entity.name = DataUtils.getString(json, "title");
                        entity.desc = DataUtils.getString(json, "");
                        entity.url = DataUtils.getString(json, "url");
                        entity.status = DataUtils.getInt(json, "status");
                        // The id is parsed as an int here, while ArticleEntity ids above are kept
                        // as strings.
                        entity.id = DataUtils.getInt(json, "id");
                        entity.type = type;
                        mData.add(entity);
                    }
                    listener.success(mData);
                } else {
                    failure("", "获取详情数据错误");
                }
            }

            @Override
            public void failure(String response, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }


}
