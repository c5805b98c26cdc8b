package com.quarevex;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that is told when a parent layout drags it.
 */
public class MineWebView extends WebView {
    private boolean dragging;

    public MineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }
}
