/*
 * Public entry point, used in order: setGameParams at least once, then init, then showEvent for
 * each popup. init prepares paths, starts the config fetch and queues image downloads. showEvent
 * picks a current event for the given moment and shows its cached image in a dialog, or reports
 * status 2 when nothing is ready to show.
 */
package com.torbedor.game;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.game.dialog.EventDialog;
import com.torbedor.game.statistics.StatisticsReporter;
import com.torbedor.utilnew.FILE;
import com.torbedor.utilnew.PATH;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹窗管理类，单例模式
 * */
public class ZyGameManager {
    private Map<String, String> gameParams;
    private EventCache cache;

    private static ZyGameManager instance;

    private ZyGameManager() {
        this.gameParams = new HashMap<String, String>();
    }

    public static ZyGameManager getInstance() {
        if (instance == null) {
            synchronized(ZyGameManager.class) {
                if (instance == null) {
                    instance = new ZyGameManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // PATH must be initialised before the EventCache constructor asks it for the cache
        // directory.
        PATH.init(context);
        if (gameParams.isEmpty()) throw new ZyGameException(1002);
        this.cache = new EventCache(this.gameParams);
        this.cache.fetchPopInfo();
        // Works from whatever .conf is on disk at this point.
        cache.downloadPics();
    }

    public void onResumeEvent(Context context, String event, String extra) {
        StatisticsReporter.getInstance().report(context, event);
        StatisticsReporter.getInstance().reportExtra(context, extra);
    }

    public void setGameParams(String paramName, String paramValue) {
        if (!TextUtils.isEmpty(paramName)) {
            // A null value is stored; a repeated name replaces the earlier value.
            this.gameParams.put(paramName, paramValue);
        }
    }

    public void showEvent(Context context, ZyGameEventLocation popWhen, IZyGameEventsListener listener) {
        if (listener == null) throw new ZyGameException(1000);
        // 1001 means init has not been called, since only init creates the cache.
        if (this.cache == null) throw new ZyGameException(1001);
        if (gameParams.isEmpty()) throw new ZyGameException(1002);
        GameEvent event = EventCache.findEvent(popWhen);
        if (event == null) {
            if (listener != null) listener.onExit(2);
            return;
        }
        String picPath = event.getPicPath();
        // An event whose image has not finished downloading is treated like no event.
        if (TextUtils.isEmpty(picPath) || !FILE.isExist(picPath)) {
            if (listener != null) listener.onExit(2);
            return;
        }
        EventDialog eventDialog = new EventDialog(context, picPath, popWhen);
        eventDialog.setCanceledOnTouchOutside(false);
        eventDialog.setOnButtonClickListener(new DialogClickListener(this, listener, context, event));
        eventDialog.setButtonText(0, event.exitButtonName);
        eventDialog.setButtonText(1, event.joinButtonName);
        eventDialog.show();
    }
}
