package com.torbedor.game;

import com.torbedor.http.ResponseListener;
import com.torbedor.utilnew.FILE;
import com.torbedor.utilnew.LOG;

/**
 * On what 7 the fetched config replaces the target file. On 0 it only logs, and the previous .conf
 * stays in use. Other codes are ignored.
 */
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
            case 0:
            	LOG.E("log", new StringBuilder().append(obj).toString());
                return;
            case 7: {
                String fileName = this.tempPath;
                if (FILE.isExist(fileName)) {
                    FILE.rename(fileName, this.targetPath);
                }
                return;
            }
        }
    }
}
