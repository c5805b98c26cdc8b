/*
 * Static helpers with no shared state. The three intent methods all go through startView, which
 * turns a missing handler, or any other failure to start, into false instead of an exception.
 */
package com.torbedor.utilnew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Util {

    public static String read(File file) {
        return FILE.read(file);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in local time to epoch milliseconds; 0 when the text does not parse.
     */
    public static long parseDayLong(String date) {
        try {
            // A new formatter is made on each call; a null or malformed date throws inside the try
            // and gives 0, and the time is read in the device's time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static void setSetting(SharedPreferences pref, String key, String value) {
        // commit writes synchronously and returns whether it succeeded, but that result is dropped
        // here, as it is in the long variant.
        pref.edit().putString(key, value).commit();
    }

    public static void setSetting(SharedPreferences pref, String key, long value) {
        pref.edit().putLong(key, value).commit();
    }

    /**
     * Adds every installed package named like the reader client; true when any was found.
     */
    public static boolean checkiReader(Context context, ArrayList<String> list) {
        // Flag 0 asks only for basic package info; only the package name is read from it.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            // A prefix match, so packages whose names extend this prefix are counted too.
            if (info.packageName != null && info.packageName.startsWith("com.chaozh.iReader")) {
                list.add(info.packageName);
            }
        }
        // The check covers the whole list, so entries the caller added before the call also make
        // this true.
        return !list.isEmpty();
    }

    public static boolean openUrlByBrowser(Context context, String url) {
        return startView(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Hands the download URL to whatever installs APKs; false when nothing takes it.
     */
    public static boolean downloadByActionViewAPK(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/vnd.android.package-archive");
        return startView(context, intent);
    }

    public static boolean downloadByActionView(Context context, String url) {
        return startView(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean startView(Context context, Intent intent) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity,
            // such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
