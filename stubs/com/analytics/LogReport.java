package com.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it only logs each event.
 */
public class LogReport {
    private static final LogReport instance = new LogReport();

    public static LogReport getInstance() {
        return instance;
    }

    public void report(String category, String page, String action, long value) {
        Log.i("LogReport", category + " " + page + " " + action + " " + value);
    }
}
