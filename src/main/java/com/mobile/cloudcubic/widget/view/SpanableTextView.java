/*
 * Adds nothing to TextView: each constructor only forwards, so links and styles depend wholly on
 * the text and settings the caller supplies.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 功能描述:显示带链接/样式文字的TextView
 */
public class SpanableTextView extends TextView {

    public SpanableTextView(Context context) {
        super(context);
    }

    public SpanableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
