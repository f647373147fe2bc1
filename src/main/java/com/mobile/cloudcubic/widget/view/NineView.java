package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：手指依次划过的点（编号1-9）连成密码，抬起时通过CompleteListener回调
 */
public class NineView extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_SELECT = Color.parseColor("#2196F3");
    private static final int COLOR_ERROR = Color.parseColor("#F44336");

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> mSelected = new ArrayList<>();
    private float[] mCenterX = new float[9];
    private float[] mCenterY = new float[9];
    private float mRadius;
    private float mMoveX, mMoveY;
    private boolean isTouching;
    private boolean isError;
    private CompleteListener mListener;

    public interface CompleteListener {
        /**
         * @param str 依次连接的点编号，如"1235"
         */
        void result(String str);
    }

    public NineView(Context context) {
        super(context);
    }

    public NineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompleteListener(CompleteListener listener) {
        mListener = listener;
    }

    /**
     * 以错误颜色显示当前手势
     */
    public void setError() {
        isError = true;
        invalidate();
    }

    /**
     * 清除手势
     */
    public void reset() {
        mSelected.clear();
        isError = false;
        isTouching = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(width, width);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        float cell = size / 3f;
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        mRadius = cell / 5f;
        for (int i = 0; i < 9; i++) {
            mCenterX[i] = left + cell * (i % 3) + cell / 2f;
            mCenterY[i] = top + cell * (i / 3) + cell / 2f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMoveX = event.getX();
        mMoveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                isTouching = true;
                hitPoint(mMoveX, mMoveY);
                break;
            case MotionEvent.ACTION_MOVE:
                hitPoint(mMoveX, mMoveY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (mSelected.size() > 0 && mListener != null) {
                    StringBuilder str = new StringBuilder();
                    for (int index : mSelected) {
                        str.append(index + 1);
                    }
                    mListener.result(str.toString());
                }
                break;
        }
        invalidate();
        return true;
    }

    private void hitPoint(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - mCenterX[i];
            float dy = y - mCenterY[i];
            if (dx * dx + dy * dy <= mRadius * mRadius * 2 && !mSelected.contains(i)) {
                mSelected.add(i);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineColor = isError ? COLOR_ERROR : COLOR_SELECT;
        mPaint.setStrokeWidth(mRadius / 4f);
        for (int i = 0; i < 9; i++) {
            boolean selected = mSelected.contains(i);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(selected ? lineColor : COLOR_NORMAL);
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mPaint);
            if (selected) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius / 3f, mPaint);
            }
        }
        mPaint.setColor(lineColor);
        for (int i = 1; i < mSelected.size(); i++) {
            int from = mSelected.get(i - 1);
            int to = mSelected.get(i);
            canvas.drawLine(mCenterX[from], mCenterY[from], mCenterX[to], mCenterY[to], mPaint);
        }
        if (isTouching && mSelected.size() > 0) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(mCenterX[last], mCenterY[last], mMoveX, mMoveY, mPaint);
        }
    }
}
