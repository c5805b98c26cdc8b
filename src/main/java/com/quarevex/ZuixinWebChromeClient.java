/*
 * Each progress value the web view reports, from 0 to 100, goes straight into the fragment's
 * shared loadingBar; the web view client decides when that bar shows.
 */
package com.quarevex;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in its progress bar.
 */
final class ZuixinWebChromeClient extends WebChromeClient {
    private final RankingzuixinFragment fragment;

    ZuixinWebChromeClient(RankingzuixinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.loadingBar.setProgress(newProgress);
    }
}
