package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文本中的网址、电话可点击的TextView
 */
public class SpanableTextView extends TextView {

    public SpanableTextView(Context context) {
        super(context);
        init();
    }

    public SpanableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
