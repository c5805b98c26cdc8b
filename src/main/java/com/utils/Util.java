package com.utils;

import com.app.MyApplication;

public class Util {

    /** Reporting is on unless the "report_enabled" preference turns it off. */
    public static boolean isReportEnabled() {
        return MyApplication.getInstance().preferences.getBoolean("report_enabled", true);
    }
}
