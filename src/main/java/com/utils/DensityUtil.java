package com.utils;

import android.content.Context;

public class DensityUtil {

    /** dp to pixels, rounded: 220dp at density 2.0 gives 440. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
