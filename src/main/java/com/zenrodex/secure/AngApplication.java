/*
 * Keeps the running Application in a static field for code that has no Context, and starts MMKV
 * before any storage is read.
 */
package com.zenrodex.secure;

import android.app.Application;

import com.tencent.mmkv.MMKV;

public class AngApplication extends Application {
    // The backup API address, downloaded by NewReq; SplashActivity uses it when longer than 10.
    public static String url2 = "";
    public static AngApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        MMKV.initialize(this);
    }
}
