/*
 * A pull-to-refresh frame whose three constructors each call initLimit. initLimit replaces
 * limitHeight's 300-pixel default with 220 dp converted to pixels for the given context, and logs
 * the result.
 */
package com.quarevex;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.utils.DensityUtil;
import com.utils.LogUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class NoScrollPtrFrameLayout extends PtrFrameLayout {

	PointF touchPoint = new PointF();

	private int limitHeight = 300;

	public void initLimit(Context context) {
		limitHeight = DensityUtil.dip2px(context, 220);
		LogUtil.log("limitH:" + limitHeight);
	}

	public NoScrollPtrFrameLayout(Context context) {
		super(context, null);
		this.initLimit(context);
	}

	public NoScrollPtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.initLimit(context);
	}

	public NoScrollPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initLimit(context);
	}

}
