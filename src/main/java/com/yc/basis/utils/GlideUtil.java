/*
 * Sets the placeholder at once, tags the view with the url, and decodes the image on one of two
 * pool threads. The bitmap is then posted back to the view's thread.
 */
package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yc.basis.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//  在后台线程加载网络图片, 地址为空或失败时显示占位图
public class GlideUtil {
    private static final ExecutorService pool = Executors.newFixedThreadPool(2);

    public static void userPhoto(String url, ImageView iv) {
        load(url, iv, R.drawable.user_default);
    }

    public static void load(String url, ImageView iv, int placeholder) {
        iv.setImageResource(placeholder);
        // The tag is set even for an empty url, so a pending earlier load for this view is
        // discarded.
        iv.setTag(url);
        if (DataUtils.isEmpty(url)) return;
        pool.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                iv.post(() -> {
                    // If the view has meanwhile been bound to another url, for example a recycled
                    // row, the stale bitmap is dropped.
                    if (bitmap != null && url.equals(iv.getTag())) iv.setImageBitmap(bitmap);
                });
            } catch (Exception ignored) {
            }
        });
    }
}
