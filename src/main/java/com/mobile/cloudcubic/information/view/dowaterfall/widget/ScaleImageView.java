package com.mobile.cloudcubic.information.view.dowaterfall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片原始宽高比显示的 ImageView（宽占满，高按比例）
 */
public class ScaleImageView extends ImageView {

    private int imageWidth;
    private int imageHeight;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(Integer width) {
        this.imageWidth = width == null ? 0 : width;
    }

    public void setImageHeight(Integer height) {
        this.imageHeight = height == null ? 0 : height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (imageWidth > 0 && imageHeight > 0 && width > 0) {
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
