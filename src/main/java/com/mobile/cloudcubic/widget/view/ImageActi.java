/*
 * An ImageView that dims to 70% opacity while pressed, but only when it is clickable.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 功能描述:按下时变暗的图片控件
 */
public class ImageActi extends ImageView {

    public ImageActi(Context context) {
        super(context);
    }

    public ImageActi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageActi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Any non-clickable or released state restores full opacity, so the view never stays
        // dimmed.
        setAlpha(pressed && isClickable() ? 0.7f : 1f);
    }
}
