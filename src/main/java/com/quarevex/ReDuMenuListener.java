package com.quarevex;

import com.widget.popupmenu.RecommendPopupMenu;

/**
 * Hands the chosen "more" menu entry to the page over the JS bridge.
 */
final class ReDuMenuListener implements RecommendPopupMenu.OnMenuItemClickListener {
    private final RankingReDuFragment fragment;

    ReDuMenuListener(RankingReDuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(int position, String entry) {
        fragment.webView.callHandler("onMenuItemClick", entry, null);
    }
}
