package com.quarevex;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.locojoy.swpd.mi.R;

/**
 * Spinner and timeout while the page loads; the page, its buttons and a closed refresh header
 * once it has loaded; the error panel at once on an error.
 */
final class ZuixinWebViewClient extends WebViewClient {
    /** A page still loading after this long shows the error panel. */
    static final long TIMEOUT_MS = 20000;

    private final RankingzuixinFragment fragment;
    private final WebView webView;

    ZuixinWebViewClient(RankingzuixinFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.loading = true;
        fragment.loadingBar.setVisibility(View.VISIBLE);
        fragment.uiHandler.removeCallbacks(fragment.timeoutTask);
        fragment.uiHandler.postDelayed(fragment.timeoutTask, TIMEOUT_MS);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.loading = false;
        fragment.refreshing = false;
        fragment.uiHandler.removeCallbacks(fragment.timeoutTask);
        fragment.loadingBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(R.id.refresh_rl).setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(R.id.leibie_rl).setVisibility(View.VISIBLE);
        fragment.refreshFrame.refreshComplete();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.uiHandler.removeCallbacks(fragment.timeoutTask);
        fragment.uiHandler.sendEmptyMessage(HandlerMessage.HANDLER_MESSAGE_ON_TIMEOUT);
    }
}
