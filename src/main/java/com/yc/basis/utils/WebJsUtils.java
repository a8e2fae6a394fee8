/*
 * Keeps the hosting Activity so subclasses can act on it.
 */
package com.yc.basis.utils;

import android.app.Activity;

//  网页里的 "Android" 对象
public class WebJsUtils {
    protected final Activity activity;

    public WebJsUtils(Activity activity) {
        this.activity = activity;
    }
}
