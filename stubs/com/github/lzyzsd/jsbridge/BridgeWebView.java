package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the jsbridge library (not served here): a WebView that the page and the app call
 * each other through.
 *
 * The page calls {@code WebViewJavascriptBridge.callHandler(name, data, callbackId)}; the call
 * goes, on the main thread, to the handler registered under that name, else to the default one,
 * and the handler's answer reaches the page as {@code WebViewJavascriptBridge_onResponse(callbackId,
 * data)}. The app calls {@link #callHandler}, which reaches the page as
 * {@code WebViewJavascriptBridge_onCall(name, data)}; the page's answer does not come back, so the
 * call's CallBackFunction is never called.
 */
public class BridgeWebView extends WebView {
    public static final String INTERFACE_NAME = "WebViewJavascriptBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        evaluateJavascript("WebViewJavascriptBridge_onCall(" + JSONObject.quote(handlerName) + ", "
                + JSONObject.quote(data) + ")", null);
    }

    /** What the page sees as WebViewJavascriptBridge; its calls arrive off the main thread. */
    public class PageInterface {

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            evaluateJavascript("WebViewJavascriptBridge_onResponse(" + JSONObject.quote(callbackId)
                                    + ", " + JSONObject.quote(answer) + ")", null);
                        }
                    });
                }
            });
        }
    }
}
