/*
 * Tab bar whose one addition, setStyle, selects a tab by 1-based number.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 功能描述:三按钮切换栏
 */
public class TabAdvanced extends GeneralTab {

    public TabAdvanced(Context context) {
        this(context, null);
    }

    public TabAdvanced(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 选中第 style 个按钮（从1开始）
    public void setStyle(int style) {
        // Numbers outside 1..mTabs.length are ignored; style 2 selects index 1.
        if (style >= 1 && style <= mTabs.length) {
            select(style - 1);
        }
    }
}
