package com.quarevex;

import com.widget.popupmenu.RecommendPopupMenu;

/**
 * Hands the chosen "more" menu entry to the page over the JS bridge.
 */
final class ZuixinMenuListener implements RecommendPopupMenu.OnMenuItemClickListener {
    private final RankingzuixinFragment fragment;

    ZuixinMenuListener(RankingzuixinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(int position, String entry) {
        fragment.webView.callHandler("onMenuItemClick", entry, null);
    }
}
