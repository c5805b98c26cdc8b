/*
 * Handles a press on an event dialog button and reports the outcome to the listener. Button 0
 * exits with status 3. Button 1 opens the event's jumpUrl in a browser. For inner-HTML events, it
 * instead hands the URL to an app found by Util.checkiReader through an explicit intent, and
 * prompts for and downloads that app when none is installed. Any other value exits with status 1.
 */
package com.torbedor.game;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.torbedor.utilnew.Util;

import java.util.ArrayList;

/**
 * 活动弹窗点击事件监听器
 * */
final class DialogClickListener implements DialogInterface.OnClickListener {
    final ZyGameManager manager;
    private final IZyGameEventsListener listener;
    private final Context context;
    private final GameEvent event;

    DialogClickListener(ZyGameManager manager, IZyGameEventsListener listener, Context context, GameEvent event) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
        this.event = event;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the index showEvent gave the button: 0 carries the exit label, 1 the join
        // label.
        switch (which) {
            case 0:
                this.listener.onExit(3);
                return;
            case 1: {
                boolean innerHtml = this.event.isInnerHtml;
                String jumpUrl = this.event.jumpUrl;
                if (!innerHtml) {
                    // A false result from Util.openUrlByBrowser is reported as status 5, distinct
                    // from the status 4 used when no suitable app is installed.
                    boolean result = Util.openUrlByBrowser(context, jumpUrl);
                    if (result) {
                        this.listener.onJoin();
                    } else {
                        this.listener.onExit(5);
                    }
                } else {
                    ArrayList<String> list = new ArrayList<String>();
                    String packageName = null;
                    // Util.checkiReader fills list with candidate package names. The named package
                    // is preferred, otherwise the first entry is used, and packageName stays null
                    // when the check fails or the list is empty.
                    if (Util.checkiReader(context, list)) {
                        if (list.contains("com.chaozh.iReaderFree")) {
                            packageName = "com.chaozh.iReaderFree";
                        } else if (!list.isEmpty()) {
                            packageName = list.get(0);
                        }
                    }
                    if (!TextUtils.isEmpty(packageName)) {
                        try {
                            Intent intent = new Intent();
                            // The explicit component fixes the target activity, so startActivity
                            // throws if that package lacks it; the catch turns that into status 1.
                            intent.setClassName(packageName, "com.chaozh.iReader.ui.activity.WelcomeActivity");
                            Uri uri = Uri.parse(jumpUrl);
                            intent.setData(uri);
                            context.startActivity(intent);
                            this.listener.onJoin();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            this.listener.onExit(1);
                        }
                        return;
                    }
                    Toast.makeText(context, "\u60a8\u6ca1\u6709\u5b89\u88c5ireader\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5\u3002", Toast.LENGTH_LONG).show();
                    // The APK-specific download is tried first; the generic ACTION_VIEW download
                    // runs only when it returns false.
                    if (!Util.downloadByActionViewAPK(context, "https://www.app-vendor.example/products/download/app/latest")) {
                        Util.downloadByActionView(context, "https://www.app-vendor.example/products/download/app/latest");
                    }
                    this.listener.onExit(4);
                }
                return;
            }
            default:
                this.listener.onExit(1);
                return;
        }
    }
}
