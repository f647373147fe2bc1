/*
 * Tab bar that adds only constructors and a listener interface declaring nothing beyond onTabCick.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 功能描述:筛选按钮栏（最多三个按钮）
 */
public class ScreenButtonTabView extends GeneralTab {

    public interface onScreenTabCick extends onTabCick {
    }

    public ScreenButtonTabView(Context context) {
        this(context, null);
    }

    public ScreenButtonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
