/*
 * Shows the pull-to-refresh state as centred text, which is replaced at each callback
 * PtrFrameLayout makes. It shows a pull prompt when idle, a refreshing message while the refresh
 * runs, and a done message once the refresh completes.
 */
package com.quarevex;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.utils.DensityUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh header: the pull state as text.
 */
public class CustomPtrHeader extends TextView implements PtrUIHandler {

    public CustomPtrHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Turns 16 dp into pixels for this screen's density and uses it as top and bottom padding.
        int padding = DensityUtil.dip2px(context, 16);
        setPadding(0, padding, 0, padding);
        setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // The text follows the pull only while a finger drags in the prepare state: past the
        // refresh offset it shows the release prompt, and short of it the pull prompt.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
