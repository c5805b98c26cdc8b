/*
 * Keeps the event configuration on disk and answers queries from it. Constructing an instance sets
 * the static cache directory and config path, which the static methods and GameEvent.getPicPath
 * depend on. Before construction, loadEvents returns null, so findEvent finds nothing and
 * downloadPics does nothing. fetchPopInfo downloads the config into .conf; findEvent and
 * downloadPics re-read and re-parse that file on each call.
 */
package com.torbedor.game;

import android.text.TextUtils;

import com.torbedor.utilnew.FILE;
import com.torbedor.utilnew.PATH;
import com.torbedor.utilnew.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 活动数据缓存类
 * */
final class EventCache {
    private Map<String, String> params;
    private static String confPath;
    static String cacheDir;

    public EventCache(Map<String, String> params) {
        this.params = params;
        // Static, so the latest instance's directory is shared with GameEvent.getPicPath.
        cacheDir = PATH.getTopicDir("eta", true);
        confPath = new File(cacheDir, ".conf").getAbsolutePath();
    }

    public static GameEvent findEvent(ZyGameEventLocation eventLocation) {
        long currTimeStamp = System.currentTimeMillis();
        ArrayList<GameEvent> events = loadEvents();
        if (events != null) {
        	Iterator<GameEvent> iterator = events.iterator();
        	while (iterator.hasNext()) {
                GameEvent gameEvent = iterator.next();
                if (gameEvent != null) {
                    // Both bounds are strict: with startTime 1000 and endTime 2000, the event
                    // matches only for a current time of 1001 to 1999.
                    if (gameEvent.startTime < currTimeStamp && gameEvent.endTime > currTimeStamp) {
                        // The first match in parse order wins, so start-array events are checked
                        // before end-array events.
                        switch (eventLocation) {
                            case ByStart:
                                if (gameEvent.isShownOnStart) {
                                    return gameEvent;
                                }
                                break;
                            case ByExit:
                                if (gameEvent.isShownOnQuit) {
                                    return gameEvent;
                                }
                                break;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 读取缓存活动数据，下载活动图片到缓存目录
     */
    public static void downloadPics() {
        ArrayList<GameEvent> events = loadEvents();
        if (events != null) {
            for (GameEvent gameEvent : events) {
                if (gameEvent != null) {
                    String picPath = gameEvent.getPicPath();
                    // Images already present are skipped, and EventDownloader also skips URLs with
                    // a download in flight.
                    if (!TextUtils.isEmpty(picPath) && !FILE.isExist(picPath)) {
                        EventDownloader.getInstance().download(gameEvent.picUrl, picPath);
                    }
                }
            }
        }
    }

    private static ArrayList<GameEvent> loadEvents() {
        if (cacheDir != null) {
            File file = new File(cacheDir, ".conf");
            if (file.exists()) {
                // Null from parseEvents means an unreadable config; callers treat it like a
                // missing file.
                return GameEvent.parseEvents(Util.read(file));
            }
        }
        return null;
    }

    public final void fetchPopInfo() {
        Map<String, String> params = new HashMap<String, String>();
        String appId = this.params.get("app_id");
        String openUid = this.params.get("open_uid");
        // Only app_id and open_uid are forwarded; other game params are not sent.
        params.put("app_id", appId);
        params.put("open_uid", openUid);
        EventDownloader.getInstance().downloadWithParams("https://uc.novel-service.example/open/game/pop_info?", confPath, params);
    }
}
