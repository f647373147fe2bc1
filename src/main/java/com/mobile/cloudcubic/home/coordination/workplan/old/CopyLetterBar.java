/*
 * Draws 27 index letters stacked evenly down the view and turns touches into letter picks. On
 * press or drag, the letter under the finger is highlighted, reported to the listener once per
 * change and shown in the optional overlay. Lifting or cancelling clears the highlight and hides
 * the overlay.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 人员列表右侧的字母索引条：按下或滑动到某个字母时回调，并在 overlay 中显示该字母
 */
public class CopyLetterBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Index of the highlighted letter; -1 means none.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public CopyLetterBar(Context context) {
        this(context, null);
    }

    public CopyLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float itemHeight = getHeight() * 1f / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2196F3") : Color.parseColor("#555555"));
            // Puts the baseline about half a text size below the centre of row i. For example,
            // with 20px rows and 22px text, row 0 is drawn at y = 10 + 11 = 21.
            float y = itemHeight * i + itemHeight / 2 + paint.getTextSize() / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the touch y to a row. For example, y = 105 on a 540px view gives 105 / 540 × 27 =
        // 5.25, so index 5, "F". Dragging below the view gives 27 or more, and the range check
        // below drops it. Cast truncation turns a slight overshoot above the top, such as -0.5,
        // into 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The index != choose test means dragging within one letter fires the listener
                // only once.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (overlay != null) {
                        overlay.setText(LETTERS[index]);
                        overlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the following MOVE and UP events
        // coming to this view.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
