package com.torbedor.game.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the login statistics service, which is not rebuilt here: it only logs each call.
 */
public class GameStatistics {
    private static final GameStatistics instance = new GameStatistics();

    public static GameStatistics getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.i("GameStatistics", "init " + appId);
    }

    public void reportLogin(Context context, String uid) {
        Log.i("GameStatistics", "reportLogin " + uid);
    }
}
