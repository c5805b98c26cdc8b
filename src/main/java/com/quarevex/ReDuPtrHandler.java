package com.quarevex;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull to refresh while the web view is at its top; a refresh reloads the page.
 */
final class ReDuPtrHandler implements PtrHandler {
    private final RankingReDuFragment fragment;

    ReDuPtrHandler(RankingReDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.webView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.refreshing = true;
        fragment.loadPage(0);
    }
}
