/*
 * Keeps the application object in a static field during onCreate so utilities get a Context.
 * getContext returns null before onCreate.
 */
package com.yc.basis.base;

import android.app.Application;
import android.content.Context;

//  给工具类提供 Context
public class BasisApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
