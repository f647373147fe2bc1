/*
 * Draws progress as a ring: a grey full circle with a blue arc over it whose sweep is progress out
 * of max; the getters and setters are synchronized and setProgress redraws through postInvalidate.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能描述:不显示数字的圆形进度条
 */
public class NoNumberRoundProgressBar extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public NoNumberRoundProgressBar(Context context) {
        this(context, null);
    }

    public NoNumberRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // A non-positive max falls back to 100, and the current progress is cut down to fit the
        // new max.
        this.max = max > 0 ? max : 100;
        this.progress = Math.min(progress, this.max);
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped to 0..max.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a twelfth of the width but at least 2px, and the radius keeps one stroke width
        // inside the shorter side: a 120px square gives stroke 10 and radius 50.
        float stroke = Math.max(2, getWidth() / 12f);
        paint.setStrokeWidth(stroke);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.parseColor("#1E88E5"));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at -90 degrees (twelve o'clock) and runs clockwise; progress 25 of 100
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
