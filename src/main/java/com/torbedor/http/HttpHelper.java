package com.torbedor.http;

import com.torbedor.utilnew.FILE;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches a URL on its own thread and answers its ResponseListener from there.
 */
public class HttpHelper {
    public static final int MSG_ERROR = 0;
    public static final int MSG_DOWNLOAD_OK = 7;

    private final ResponseListener listener;

    public HttpHelper(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the body to savePath, then answers 7 with savePath, or 0 with the error when the
     * fetch or the write fails.
     */
    public void download(final String url, final String savePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) new java.net.URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    in = connection.getInputStream();
                    if (!FILE.writeFile(in, savePath)) {
                        throw new IOException("nothing written to " + savePath);
                    }
                } catch (Exception e) {
                    listener.onResult(MSG_ERROR, e);
                    return;
                } finally {
                    FILE.close(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                listener.onResult(MSG_DOWNLOAD_OK, savePath);
            }
        }).start();
    }
}
