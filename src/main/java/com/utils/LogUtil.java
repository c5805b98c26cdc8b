/*
 * Writes debug messages under the fixed tag "LogUtil".
 */
package com.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String msg) {
        Log.d("LogUtil", msg);
    }
}
