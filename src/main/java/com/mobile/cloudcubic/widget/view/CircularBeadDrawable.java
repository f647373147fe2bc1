/*
 * Fills its bounds with a solid-colour rounded rectangle whose radius is capped at half the
 * shorter side. For example, 200 by 60 bounds with radius 50 draw with 30 and become a capsule.
 */
package com.mobile.cloudcubic.widget.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 纯色圆角背景（圆角半径大于高度一半时画成两端半圆的胶囊/圆形）
 */
public class CircularBeadDrawable extends Drawable {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private float mRadius;

    public CircularBeadDrawable(int color, float radius) {
        mPaint.setColor(color);
        mRadius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        float radius = Math.min(mRadius, Math.min(mRect.width(), mRect.height()) / 2f);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        // Asks the host to redraw so the new alpha shows.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
