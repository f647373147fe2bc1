package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 斜放的状态标签：按给定背景色、文字色显示状态文字，整体旋转一个角度绘制
 */
public class RotateTextView extends TextView {

    private static final float DEGREES = -15f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param text      状态文字
     * @param backColor 背景色，如 "#FF765F" 或 "FF765F"
     * @param textColor 文字色，如 "#FFFFFF"
     */
    public void setText(String text, String backColor, String textColor) {
        setText(text);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        shape.setColor(Color.parseColor(colorOf(backColor)));
        setBackgroundDrawable(shape);
        setTextColor(Color.parseColor(colorOf(textColor)));
    }

    private static String colorOf(String color) {
        return color.startsWith("#") ? color : "#" + color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
