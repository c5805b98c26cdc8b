/*
 * Forwards each WebView progress report, from 0 to 100, to the fragment's loadingBar;
 * TuiJianWebViewClient shows and hides that bar.
 */
package com.quarevex;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in its progress bar.
 */
final class TuiJianWebChromeClient extends WebChromeClient {
    private final RankingTuiJianFragment fragment;

    TuiJianWebChromeClient(RankingTuiJianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.loadingBar.setProgress(newProgress);
    }
}
