/*
 * Sets the static context handle before anything else, then creates the one app-open ad manager
 * for the process. That manager lives as long as the process, and getAppOpenManager hands out that
 * same instance.
 */
package com.zenvinia;

import android.app.Application;

/**
 * The application: a static handle that the ad and tracking code read, and the owner of the app-open ad manager.
 */
public class MyApplication extends Application {
    public static MyApplication context;
    private com.zenvinia.ads.AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the app-open manager reads it while it is built.
        context = this;
        appOpenManager = new com.zenvinia.ads.AppOpenManager();
    }

    public com.zenvinia.ads.AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }
}
