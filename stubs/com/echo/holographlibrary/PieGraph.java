// Stand-in for HoloGraphLibrary's PieGraph: draws its slices as a ring, each arc sized by its value
// in its colour; a tap on a slice tells the listener its index.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PieGraph extends View {

    public interface OnSliceClickedListener {
        void onClick(int index);
    }

    private final ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnSliceClickedListener listener;

    public PieGraph(Context context) {
        this(context, null);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        invalidate();
    }

    public void removeSlices() {
        slices.clear();
        invalidate();
    }

    public void setOnSliceClickedListener(OnSliceClickedListener listener) {
        this.listener = listener;
    }

    /** With a wrap_content height the graph is as tall as it is wide, at most 220dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int desired = Math.min(width, (int) (220 * getResources().getDisplayMetrics().density));
        setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
    }

    private float total() {
        float total = 0;
        for (PieSlice slice : slices) {
            total += Math.max(0, slice.getValue());
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = total();
        if (total <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx - getPaddingLeft(), cy - getPaddingTop());
        float thickness = outer / 3f;
        float r = outer - thickness / 2f;
        if (r <= 0) {
            return;
        }
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(thickness);
        float start = -90;
        for (PieSlice slice : slices) {
            float sweep = 360f * Math.max(0, slice.getValue()) / total;
            paint.setColor(slice.getColor());
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || total() <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
            if (angle < 0) {
                angle += 360;
            }
            float total = total();
            float start = 0;
            for (int i = 0; i < slices.size(); i++) {
                float sweep = 360f * Math.max(0, slices.get(i).getValue()) / total;
                if (angle >= start && angle < start + sweep) {
                    listener.onClick(i);
                    break;
                }
                start += sweep;
            }
        }
        return true;
    }
}
