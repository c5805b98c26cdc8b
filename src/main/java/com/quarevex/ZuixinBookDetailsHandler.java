package com.quarevex;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The page's gotoBookDetails: the book-details URL it passes opens in the page's web view.
 */
final class ZuixinBookDetailsHandler implements BridgeHandler {
    private final RankingzuixinFragment fragment;

    ZuixinBookDetailsHandler(RankingzuixinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        fragment.webView.loadUrl(data);
    }
}
