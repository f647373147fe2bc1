/*
 * A WebView subclass that adds no behaviour of its own. Its three constructors pass straight to
 * WebView, so it can be declared in layouts like one.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 功能描述:网页控件（打开在线文档等）
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
