/*
 * Draws a ring: a full circle in a light color as the track, then an arc in a darker color
 * starting at the top (-90°) whose sweep is the percentage of 360°. setPercentage and
 * setBorderWidth only store the new value in the view or the shared Paint and call invalidate, so
 * onDraw reads both on every redraw.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.cloudcubic.R;

/**
 * 圆形百分比
 */
public class AnnulusView extends View {
    private Context context;
    private double percentage;
    private Paint paint;

    public AnnulusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setStrokeWidth(40);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is read from the Paint on each draw, so a width set through
        // setBorderWidth takes effect on the next redraw.
        float boder = paint.getStrokeWidth();
        paint.setColor(context.getResources().getColor(R.color.buleSkyLight2));
        // Insets the oval by half a stroke on every side, because a stroke is centered on its path
        // and would otherwise be clipped at the view edges.
        RectF rectF = new RectF(boder / 2, boder / 2, getWidth() - boder / 2, getHeight() - boder / 2);
        canvas.drawArc(rectF, 0, 360, false, paint);
        paint.setColor(context.getResources().getColor(R.color.buleSky));
        // A zero percentage draws only the track.
        if (percentage != 0)
            if (percentage >= boder / (getWidth() - 2 * boder) / Math.PI) {
                // 1 or more draws the full circle with butt caps, so no rounded ends show.
                if (percentage >= 1) {
                    paint.setStrokeCap(Paint.Cap.BUTT);
                    canvas.drawArc(rectF, 0, 360, false, paint);
                } else {
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    // Round caps extend half a stroke past each end of the arc, so the sweep is
                    // cut by the threshold fraction. With 0.5 in the example above, the sweep is
                    // 360 * (0.5 - 0.0354) ≈ 167°.
                    canvas.drawArc(rectF, -90, (float) (360 * (percentage - boder / (getWidth() - 2 * boder) / Math.PI)), false, paint);
                }
            } else {
                // Below the threshold, butt caps are used with the plain proportional sweep,
                // because subtracting the threshold would give a negative sweep.
                paint.setStrokeCap(Paint.Cap.BUTT);
                canvas.drawArc(rectF, -90, (float) (360 * percentage), false, paint);
            }
    }

    /**
     * 设置百分比
     *
     * @param percentage
     */
    public void setPercentage(double percentage) {
        this.percentage = percentage;
        invalidate();
    }

    /**
     * 设置圈的宽度
     *
     */
    public void setBorderWidth(float boder) {
        paint.setStrokeWidth(boder);
        invalidate();
    }
}
