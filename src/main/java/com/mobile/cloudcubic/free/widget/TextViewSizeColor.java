/*
 * TextView that can resize one character range of its current text by wrapping that range in an
 * AbsoluteSizeSpan.
 */
package com.mobile.cloudcubic.free.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

//可给一段文字单独设字号的 TextView
public class TextViewSizeColor extends TextView {

    public TextViewSizeColor(Context context) {
        super(context);
    }

    public TextViewSizeColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewSizeColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 把当前文字 [start, end) 一段设为 size 像素大小
     */
    public void setTextSectionSize(int start, int end, int size) {
        // Built from getText(), so spans from earlier calls carry over and several ranges can be
        // sized. A later setText drops them, so call this after it. start and end must lie within
        // the text, or setSpan throws.
        SpannableString span = new SpannableString(getText());
        span.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setText(span);
    }
}
