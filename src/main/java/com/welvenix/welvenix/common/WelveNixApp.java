/*
 * Keeps the running Application in a static field so getContext can hand out the app-wide context;
 * getContext returns null until onCreate has run.
 */
package com.welvenix.welvenix.common;

import android.app.Activity;
import android.app.Application;

public class WelveNixApp extends Application {
    public static WelveNixApp instance;
    public Activity currentActivity = null;
    public static android.content.Context getContext() { return instance; }
    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
