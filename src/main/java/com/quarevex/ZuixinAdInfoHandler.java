/*
 * Handles a JS bridge call by parsing the string it passes as a URI and starting an ACTION_VIEW
 * activity from the fragment's mainActivity.
 */
package com.quarevex;

import android.content.Intent;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The page's gotoAdInfo: the ad's URL opens in the browser.
 */
final class ZuixinAdInfoHandler implements BridgeHandler {
    private final RankingzuixinFragment fragment;

    ZuixinAdInfoHandler(RankingzuixinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The callback function is not invoked here, so the page gets no reply.
        fragment.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
    }
}
