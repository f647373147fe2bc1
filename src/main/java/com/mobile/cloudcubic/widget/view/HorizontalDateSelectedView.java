/*
 * A horizontal date strip that draws up to five entries from a string list with the selected entry
 * in the middle, in a larger bold colour. Tapping a neighbouring slot moves the selection there
 * and notifies the listener. The two offset methods step the selection by one without notifying.
 * Callers read the result through getSelectedString or getSelectedIndex, because the callback
 * carries no value.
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
 * 功能描述:横向日期选择条（选中项居中），点击某日切换并回调 setValue()
 */
public class HorizontalDateSelectedView extends View {
    /**
     * This is the number of slots across the width; an odd count keeps the selected item in the
     * centre slot.
     */
    private static final int SHOW_COUNT = 5;
    private List<String> mData = new ArrayList<>();
    /**
     * This is the index into mData of the centred entry. It is 0 even when mData is empty, so
     * readers must check the range.
     */
    private int mSelected;
    private GetSelectedString mListener;
    private Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface GetSelectedString {
        void setValue();
    }

    public HorizontalDateSelectedView(Context context) {
        this(context, null);
    }

    public HorizontalDateSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mNormalPaint.setColor(Color.parseColor("#888888"));
        mNormalPaint.setTextSize(12 * density);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        mSelectPaint.setColor(Color.parseColor("#1E88E5"));
        mSelectPaint.setTextSize(14 * density);
        mSelectPaint.setTextAlign(Paint.Align.CENTER);
        mSelectPaint.setFakeBoldText(true);
    }

    public void setGetValueLisner(GetSelectedString listener) {
        mListener = listener;
    }

    public void setData(List<String> data, int selected) {
        // The list is kept by reference, not copied; null becomes an empty list.
        mData = data == null ? new ArrayList<String>() : data;
        // Clamps the index into range; for example, selected 9 with 5 items gives 4. With an empty
        // list, min gives -1 and max lifts it to 0.
        mSelected = Math.max(0, Math.min(selected, mData.size() - 1));
        invalidate();
    }

    public String getSelectedString() {
        // Returns an empty string when there is nothing to select, which covers the empty list.
        return mSelected >= 0 && mSelected < mData.size() ? mData.get(mSelected) : "";
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    // 内容右移：选中前一天
    public void setAnRightOffset() {
        // Stops at the first entry; the listener is not notified.
        if (mSelected > 0) {
            mSelected--;
            invalidate();
        }
    }

    // 内容左移：选中后一天
    public void setAnLeftOffset() {
        // Stops at the last entry; the listener is not notified.
        if (mSelected < mData.size() - 1) {
            mSelected++;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        // The width is split into five equal slots; i runs from -2 to 2 relative to the selected
        // index.
        float cell = getWidth() / (float) SHOW_COUNT;
        int half = SHOW_COUNT / 2;
        for (int i = -half; i <= half; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            Paint paint = i == 0 ? mSelectPaint : mNormalPaint;
            // x is the centre of slot i + half; for example, with width 500 each cell is 100, so i
            // = 0 draws at 250.
            float x = cell * (i + half) + cell / 2;
            // ascent is negative, so this moves the baseline to centre the text vertically in the
            // view.
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
            String text = mData.get(index);
            // Unselected entries show only the text before their first space; the selected entry
            // is shown whole.
            if (i != 0 && text.contains(" ")) {
                text = text.substring(0, text.indexOf(' '));
            }
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !mData.isEmpty() && getWidth() > 0) {
            // Maps the tap to a slot; for example, with width 500, x = 430 gives slot 4, so index
            // = mSelected + 4 - 2.
            int cellIndex = (int) (event.getX() / (getWidth() / (float) SHOW_COUNT));
            // A tap on the centre slot, or on an empty slot past either end of the list, changes
            // nothing and does not notify.
            int index = mSelected + cellIndex - SHOW_COUNT / 2;
            if (index >= 0 && index < mData.size() && index != mSelected) {
                mSelected = index;
                invalidate();
                if (mListener != null) {
                    mListener.setValue();
                }
            }
            performClick();
        }
        // Consuming every event, including ACTION_DOWN, keeps the view receiving the gesture so
        // that ACTION_UP arrives.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
