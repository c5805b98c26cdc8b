/*
 * A web view that needs init called before a login page loads, so that the page finds the bridge
 * object and its links open inside this view.
 */
package com.torbedor.iReader.account.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web login page's view: JavaScript on, the page's links kept inside it.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(JavascriptAction.WebkitLoginListener listener) {
        getSettings().setJavaScriptEnabled(true);
        // The bridge holds this view so that the listener is told which view the login came from.
        addJavascriptInterface(new JavascriptAction(this, listener), JavascriptAction.NAME);
        setWebViewClient(new WebViewClient());
    }
}
