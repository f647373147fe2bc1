package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 九宫格手势密码的小预览图：把已设置的手势（点编号1-9组成的字符串）中的点涂满
 */
public class NineSmallView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mSelectPoint = "";

    public NineSmallView(Context context) {
        super(context);
    }

    public NineSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectPoint(String str) {
        mSelectPoint = str == null ? "" : str;
        invalidate();
    }

    public void reset() {
        mSelectPoint = "";
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cell = size / 3f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        float radius = cell / 4f;
        mPaint.setStrokeWidth(2);
        for (int i = 0; i < 9; i++) {
            boolean selected = mSelectPoint.indexOf((char) ('1' + i)) >= 0;
            mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(selected ? Color.parseColor("#2196F3") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(left + cell * (i % 3) + cell / 2f, top + cell * (i / 3) + cell / 2f, radius, mPaint);
        }
    }
}
