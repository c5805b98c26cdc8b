/*
 * Finishes a DownloadTask: moves the temporary file into place on success and clears the URL's
 * pending mark on success or error.
 */
package com.torbedor.game;

import com.torbedor.http.HttpHelper;
import com.torbedor.http.ResponseListener;
import com.torbedor.utilnew.FILE;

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
            case HttpHelper.MSG_ERROR:
                // Clearing on error lets a later downloadPics call retry this URL; other message
                // codes leave it pending.
                this.task.downloader.pendingUrls.remove(this.url);
                break;
            case HttpHelper.MSG_DOWNLOAD_OK:
                if (FILE.isExist(this.tempPath)) {
                    // Renaming only after completion keeps a partial file out of the path that
                    // downloadPics and showEvent check for.
                    FILE.rename(this.tempPath, this.targetPath);
                }
                this.task.downloader.pendingUrls.remove(this.url);
                break;
            default:
                break;
        }
    }
}
