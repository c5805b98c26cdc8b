package com.torbedor.game;

import com.torbedor.http.ResponseListener;
import com.torbedor.utilnew.FILE;

/**
 * Clears the pending mark on 0 and 7 so the URL can be fetched again, and 7 also moves the temp
 * file into place. Other codes leave the mark set.
 */
final class DownloadTaskCallback implements ResponseListener {
    final DownloadTask task;
    private final String tempPath;
    private final String targetPath;
    private final String url;

    DownloadTaskCallback(DownloadTask task, String tempPath, String targetPath, String url) {
        this.task = task;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
        this.url = url;
    }

    @Override
    public final void onResult(int what, Object obj) {
        switch (what) {
            case 0:
                this.task.downloader.pendingUrls.remove(this.url);
                break;
            case 7:
                String fileName = this.tempPath;
                if (FILE.isExist(fileName)) {
                    FILE.rename(fileName, this.targetPath);
                }
                this.task.downloader.pendingUrls.remove(this.url);
                break;
            default:
                break;
        }
    }
}
