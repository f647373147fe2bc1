/*
 * A subclass of FlowLayout with only pass-through constructors, so it wraps children and builds
 * labels exactly as FlowLayout does.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 功能描述:标签流式布局（子控件逐行排列，放不下时换行）
 */
public class LableFlowLayout extends FlowLayout {

    public LableFlowLayout(Context context) {
        super(context);
    }

    public LableFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LableFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
