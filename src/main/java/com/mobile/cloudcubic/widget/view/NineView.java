/*
 * Captures a pattern-lock gesture: touch events add grid points to an ordered selection, onDraw
 * paints points, connecting lines and a trailing line to the finger, and lifting the finger turns
 * the selection into a digit string for the listener. The selection stays drawn after the callback
 * until the next touch or reset; setError only recolours it.
 */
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
 * 功能描述:九宫格手势密码。手指连过的点按 1-9 组成字符串，抬手时回调 result(str)
 */
public class NineView extends View {
    /**
     * Zero-based grid indices in the order they were touched, never repeated; index = row * 3 +
     * column.
     */
    private List<Integer> mSelected = new ArrayList<>();
    private CompleteListener mListener;
    private boolean mError;
    private float mTouchX, mTouchY;
    private boolean mTouching;
    private Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface CompleteListener {
        void result(String str);
    }

    public NineView(Context context) {
        this(context, null);
    }

    public NineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setCompleteListener(CompleteListener listener) {
        mListener = listener;
    }

    // 显示错误状态（红色）
    public void setError() {
        mError = true;
        invalidate();
    }

    public void reset() {
        mError = false;
        mSelected.clear();
        invalidate();
    }

    /**
     * A third of the shorter side, so the grid is square and anchored at the top-left even in a
     * non-square view.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float cx(int index) {
        return cell() * (index % 3) + cell() / 2;
    }

    private float cy(int index) {
        return cell() * (index / 3) + cell() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = mError ? Color.parseColor("#E53935") : Color.parseColor("#1E88E5");
        float radius = cell() / 6;
        for (int i = 0; i < 9; i++) {
            boolean selected = mSelected.contains(i);
            mPointPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            mPointPaint.setStrokeWidth(3);
            mPointPaint.setColor(selected ? color : Color.parseColor("#BBBBBB"));
            canvas.drawCircle(cx(i), cy(i), radius, mPointPaint);
        }
        mLinePaint.setColor(color);
        for (int i = 1; i < mSelected.size(); i++) {
            canvas.drawLine(cx(mSelected.get(i - 1)), cy(mSelected.get(i - 1)), cx(mSelected.get(i)), cy(mSelected.get(i)), mLinePaint);
        }
        if (mTouching && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(cx(last), cy(last), mTouchX, mTouchY, mLinePaint);
        }
    }

    private void hit(float x, float y) {
        float c = cell();
        // Before the first layout the size is zero and no cell can be computed.
        if (c <= 0) {
            return;
        }
        int col = (int) (x / c);
        int row = (int) (y / c);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return;
        }
        int index = row * 3 + col;
        float dx = x - cx(index);
        float dy = y - cy(index);
        // For a 300px view c is 100 and index 4 is centred at (150, 150); a touch at (170, 160)
        // gives dx 20, dy 10, and 500 is within (100/3)^2 ≈ 1111, so point 4 is added. The hit
        // radius c/3 is twice the drawn radius c/6.
        if (dx * dx + dy * dy <= (c / 3) * (c / 3) && !mSelected.contains(index)) {
            mSelected.add(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the previous pattern and any error colour before the first
                // point is tested.
                reset();
                mTouching = true;
                hit(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // A cancelled gesture is discarded without a callback.
                mSelected.clear();
                break;
            case MotionEvent.ACTION_UP:
                mTouching = false;
                // Each index is shifted by one, so top-left, centre, bottom-right gives "159"; an
                // empty selection makes no callback.
                if (!mSelected.isEmpty() && mListener != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : mSelected) {
                        sb.append(index + 1);
                    }
                    mListener.result(sb.toString());
                }
                break;
        }
        // Redrawing on every event keeps the trailing line under the finger; returning true keeps
        // later MOVE and UP events coming here.
        invalidate();
        return true;
    }
}
