/*
 * A subclass of CircleImageView that adds only its three constructors, each passing straight to
 * the parent.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 功能描述:头像（圆形）
 */
public class ImageHeadView extends CircleImageView {

    public ImageHeadView(Context context) {
        super(context);
    }

    public ImageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
