package com.torbedor.game.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the statistics service, which is not rebuilt here: it only logs each report.
 */
public class StatisticsReporter {
    private static final StatisticsReporter instance = new StatisticsReporter();

    public static StatisticsReporter getInstance() {
        return instance;
    }

    public void report(Context context, String event) {
        Log.i("StatisticsReporter", "report " + event);
    }

    public void reportExtra(Context context, String extra) {
        Log.i("StatisticsReporter", "reportExtra " + extra);
    }
}
