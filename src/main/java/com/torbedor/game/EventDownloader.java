/*
 * Process-wide singleton that runs image downloads on a thread pool, skipping URLs already
 * pending, and fetches the config file directly. Both paths write to savePath plus ".tmp" and
 * leave the rename to the callback on success.
 */
package com.torbedor.game;

import android.text.TextUtils;

import com.torbedor.http.HttpHelper;
import com.torbedor.utilnew.FILE;
import com.torbedor.utilnew.URL;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * http下载处理类  单例模式
 * */
class EventDownloader {
    private static EventDownloader instance;
    Set<String> pendingUrls;
    private ThreadPoolExecutor executor;

    private EventDownloader() {
        // With a SynchronousQueue nothing is queued: each task goes to an idle thread or a new
        // one, and threads beyond the five core ones exit after 300 idle seconds.
        this.executor = new ThreadPoolExecutor(5, Integer.MAX_VALUE, 300L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        this.pendingUrls = new HashSet<String>();
    }

    public static EventDownloader getInstance() {
        if (instance == null) {
            synchronized(EventDownloader.class) {
                if (instance == null) {
                    instance = new EventDownloader();
                }
            }
        }
        return instance;
    }

    public final void download(String url, String savePath) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(savePath) && !this.pendingUrls.contains(url)) {
            String tempPath = savePath + ".tmp";
            this.executor.execute(new DownloadTask(this, url, tempPath, savePath));
        }
    }

    public final void downloadWithParams(String basicUrl, String saveFilePath, Map<String, String> params) {
        if (!TextUtils.isEmpty(basicUrl) && !TextUtils.isEmpty(saveFilePath)) {
            String tempSavePath = saveFilePath + ".tmp";
            // A temp file left by an earlier fetch that did not finish is removed first.
            if (FILE.isExist(tempSavePath)) {
                FILE.delete(tempSavePath);
            }
            // Params are appended with no separator; the base URL EventCache passes already ends
            // in "?".
            String destUrl = basicUrl + URL.getUrlEncodeParams(params);
            // This call bypasses the executor and pendingUrls.
            new HttpHelper(new PopInfoDownloadCallback(this, tempSavePath, saveFilePath)).download(destUrl, tempSavePath);
        }
    }
}
