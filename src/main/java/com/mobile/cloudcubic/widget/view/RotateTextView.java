/*
 * Draws ordinary TextView content rotated 45 degrees about the view's centre, with one call that
 * sets text, text colour and background colour together.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 功能描述:斜角标签文字（文字旋转45度，用于列表右上角的状态角标）
 */
public class RotateTextView extends TextView {
    private static final int DEGREES = 45;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 设置角标文字、背景色、文字色（颜色如 "#FF0000"，背景色可不带 #）
    public void setText(String text, String backColor, String textColor) {
        setText(text);
        try {
            // An unparseable text colour falls back to white.
            setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            setTextColor(Color.WHITE);
        }
        try {
            // A missing # is prefixed, so "FF0000" and "#FF0000" give one colour; if parsing fails
            // the background is left as it was.
            int color = Color.parseColor(backColor != null && !backColor.startsWith("#") ? "#" + backColor : backColor);
            Drawable background = getBackground();
            // mutate gives this view its own drawable state, so recolouring a shape background
            // leaves other views sharing it untouched; any other background is replaced by a plain
            // colour.
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(color);
            } else {
                setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Only the content is rotated; the background, bounds and touch area stay upright.
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
