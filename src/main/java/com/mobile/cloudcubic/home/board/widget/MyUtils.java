/*
 * Converts dp to pixels, rounded to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5, not
 * 4.
 */
package com.mobile.cloudcubic.home.board.widget;

import android.content.Context;

/**
 * 图表尺寸换算
 */
public class MyUtils {

    /**
     * dp 转为像素
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
