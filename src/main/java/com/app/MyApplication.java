package com.app;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The app; its preferences hold the web server's host and port (WebSrv, WebSrv_Port).
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public SharedPreferences preferences;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("config", MODE_PRIVATE);
    }
}
