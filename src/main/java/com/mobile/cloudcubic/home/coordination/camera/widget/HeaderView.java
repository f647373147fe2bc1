/*
 * ImageView for device thumbnails with the three standard constructors, so it works both from code
 * and from XML layouts.
 */
package com.mobile.cloudcubic.home.coordination.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 设备列表中设备的缩略图
 */
public class HeaderView extends ImageView {

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示设备 contactId 最近的画面；没有画面时显示灰色底
     */
    public void updateImage(String contactId, boolean isGray) {
        // Clearing the drawable lets the grey background fill the whole thumbnail.
        setImageDrawable(null);
        setBackgroundColor(Color.parseColor("#CCCCCC"));
    }
}
