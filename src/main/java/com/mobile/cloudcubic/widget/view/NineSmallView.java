/*
 * Draws a three-by-three grid of small circles, numbered 1 to 9 left to right and top to bottom,
 * filling those whose digit appears in the stored string; both setters store a string and request
 * a redraw.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能描述:九宫格手势的小预览，点亮已选的点（字符串中的 1-9）
 */
public class NineSmallView extends View {
    private String mSelect = "";
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NineSmallView(Context context) {
        this(context, null);
    }

    public NineSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectPoint(String select) {
        // Null is stored as the empty string, so onDraw can call indexOf without a null check.
        mSelect = select == null ? "" : select;
        invalidate();
    }

    public void reset() {
        mSelect = "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            // Order and repeats do not matter and other characters are ignored: for "159", i = 0,
            // 4 and 8 match, lighting top-left, centre and bottom-right.
            boolean selected = mSelect.indexOf((char) ('1' + i)) >= 0;
            mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(selected ? Color.parseColor("#1E88E5") : Color.parseColor("#BBBBBB"));
            canvas.drawCircle(cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2, cell / 5, mPaint);
        }
    }
}
