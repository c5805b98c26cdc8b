package com.torbedor.iReader.account.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torbedor.iReader.account.AuthToken;

/**
 * The object the web login page talks to, under the name {@link #NAME}.
 */
public class JavascriptAction {
    public static final String NAME = "JavascriptAction";

    private final WebView view;
    private final WebkitLoginListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JavascriptAction(WebView view, WebkitLoginListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Called by the page with its login result; expire is in epoch milliseconds. The listener is
     * answered on the main thread.
     */
    @JavascriptInterface
    public void onLoginResult(final boolean result, String uid, String token, long expire) {
        final AuthToken authToken = new AuthToken();
        authToken.setUid(uid);
        authToken.setToken(token);
        authToken.setExpire(expire);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLogin(view, result, authToken);
            }
        });
    }

    public interface WebkitLoginListener {
        void onLogin(WebView view, boolean result, AuthToken token);
    }
}
