/*
 * Converts dp to pixels and rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.qualatra.evzhuangjia.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
