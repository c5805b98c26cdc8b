package com.quarevex;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The page's gotoBookDetails: the book-details URL it passes opens in the page's web view.
 */
final class TuiJianBookDetailsHandler implements BridgeHandler {
    private final RankingTuiJianFragment fragment;

    TuiJianBookDetailsHandler(RankingTuiJianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        fragment.webView.loadUrl(data);
    }
}
