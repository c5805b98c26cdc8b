/*
 * A linear layout that hands a drag gesture to a MineWebView registered through setWebView. While
 * one is set, the first move event is intercepted and marks it as dragging, so the following
 * events reach onTouchEvent. onTouchEvent forwards moves. On any other action it clears dragging,
 * forwards the event and drops the reference, so each new gesture needs setWebView again.
 */
package com.quarevex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ParentViewOnViewPager extends LinearLayout {

	public ParentViewOnViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ParentViewOnViewPager(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ParentViewOnViewPager(Context context) {
		super(context, null);
	}

	private MineWebView webView;

	public void setWebView(MineWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				if (webView != null) {
					webView.setDragging(true);
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (webView != null) {
			switch (action) {
				case MotionEvent.ACTION_MOVE:
					webView.onTouchEvent(event);
					break;
				default:
					webView.setDragging(false);
					webView.onTouchEvent(event);
					webView = null;
					break;
			}
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
}
