/*
 * Completes the config fetch: on success the temporary file is renamed to the .conf path; on error
 * the message is only logged.
 */
package com.torbedor.game;

import com.torbedor.http.HttpHelper;
import com.torbedor.http.ResponseListener;
import com.torbedor.utilnew.FILE;
import com.torbedor.utilnew.LOG;

final class PopInfoDownloadCallback implements ResponseListener {
    final EventDownloader downloader;
    private final String tempPath;
    private final String targetPath;

    PopInfoDownloadCallback(EventDownloader downloader, String tempPath, String targetPath) {
        this.downloader = downloader;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
    }

    @Override
    public final void onResult(int what, Object obj) {
        switch (what) {
            case HttpHelper.MSG_ERROR:
            	// The temp file is left in place; downloadWithParams deletes it before the next
            	// fetch, and the old .conf stays in use.
            	LOG.E("log", String.valueOf(obj));
                return;
            case HttpHelper.MSG_DOWNLOAD_OK: {
                if (FILE.isExist(this.tempPath)) {
                    FILE.rename(this.tempPath, this.targetPath);
                }
                return;
            }
        }
    }
}
