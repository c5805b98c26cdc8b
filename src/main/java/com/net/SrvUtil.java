/*
 * Fetches the web server's host and port from the URL in R.string.server_info_url and saves them
 * in MyApplication's preferences. Each requestServerInfo call starts one background thread. The
 * shared instance holds no state, and it reaches the app through MyApplication.getInstance, so the
 * application must already have been created.
 */
package com.net;

import com.app.MyApplication;
import com.locojoy.swpd.mi.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server-info server (R.string.server_info_url) for the web server's host and port.
 */
public class SrvUtil {
    private static final SrvUtil instance = new SrvUtil();

    public static SrvUtil getInstance() {
        return instance;
    }

    /**
     * Off the UI thread; the answer {"WebSrv": host, "WebSrv_Port": port} is stored in
     * MyApplication's preferences under the same names. A failed request changes nothing.
     */
    public void requestServerInfo() {
        final MyApplication app = MyApplication.getInstance();
        final String address = app.getString(R.string.server_info_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 1024 bytes is appended to body.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    JSONObject info = new JSONObject(body.toString("UTF-8"));
                    // Both keys go into one edit, so a reply missing either field throws in
                    // getString or getInt before anything is saved; commit writes synchronously on
                    // this worker thread.
                    app.preferences.edit().putString("WebSrv", info.getString("WebSrv"))
                            .putInt("WebSrv_Port", info.getInt("WebSrv_Port")).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
