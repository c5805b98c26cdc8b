/*
 * Runs one image download on an EventDownloader pool thread, writing to a temporary path that
 * DownloadTaskCallback renames to the target.
 */
package com.torbedor.game;

import com.torbedor.http.HttpHelper;

final class DownloadTask implements Runnable {
    final EventDownloader downloader;
    private final String url;
    private final String tempPath;
    private final String targetPath;

    DownloadTask(EventDownloader downloader, String url, String tempPath, String targetPath) {
        this.downloader = downloader;
        this.url = url;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
    }

    @Override
    public final void run() {
        HttpHelper httpHelper = new HttpHelper(new DownloadTaskCallback(this, this.tempPath, this.targetPath, this.url));
        // Marking the URL pending makes EventDownloader.download skip repeats until the callback
        // removes it.
        this.downloader.pendingUrls.add(this.url);
        httpHelper.download(this.url, this.tempPath);
    }
}
