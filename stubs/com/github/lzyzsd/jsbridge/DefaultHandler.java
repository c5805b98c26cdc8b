package com.github.lzyzsd.jsbridge;

import android.util.Log;

/**
 * Stand-in for the jsbridge library (not served here): takes the page's calls that no handler is
 * registered for, and answers them with nothing.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.i("DefaultHandler", "unhandled call: " + data);
        if (function != null) {
            function.onCallBack("");
        }
    }
}
