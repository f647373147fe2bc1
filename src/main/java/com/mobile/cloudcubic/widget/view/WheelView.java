/*
 * A vertical picker drawn by hand: onDraw paints the selected item centered between two lines with
 * its neighbours above and below. onTouchEvent turns a drag into a new selected index plus a pixel
 * offset that shifts every drawn row. Each row is one unit high, which is the view height divided
 * by itemNumber. In cyclic mode indices wrap around the list, and otherwise they stop at its ends.
 * The listener hears selecting whenever the index changes during a drag, and endSelect on release
 * or from setDefault.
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

/**
 * 功能描述:滚轮选择器（上下拖动选择一项）
 */
public class WheelView extends View {
    private ArrayList<String> itemList = new ArrayList<String>();
    /**
     * Number of visible rows; divides the height into row units and multiplies the default
     * measured height.
     */
    private int itemNumber = 5;
    private boolean isCyclic = true;
    private int selected;
    /**
     * Pixels added to every row's y during a drag; reset to 0 on release so the selected row snaps
     * back to the center.
     */
    private float offset;
    private float downY;
    /**
     * Steps are measured from this drag's start Y and start selection, not from the previous move
     * event.
     */
    private int downSelected;
    private OnSelectListener onSelectListener;
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();

    public interface OnSelectListener {
        // 滑动结束时的选中项
        void endSelect(int id, String text);

        // 滑动中的选中项
        void selecting(int id, String text);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        normalPaint.setColor(Color.parseColor("#999999"));
        normalPaint.setTextSize(14 * density);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        selectPaint.setColor(Color.parseColor("#222222"));
        selectPaint.setTextSize(17 * density);
        selectPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setData(ArrayList<String> data) {
        // Keeps the current index while it is still in range and requests layout; unlike
        // refreshData it leaves the offset as is.
        itemList = data == null ? new ArrayList<String>() : data;
        if (selected >= itemList.size()) {
            selected = 0;
        }
        requestLayout();
        invalidate();
    }

    // 更换数据并回到第一项
    public void refreshData(ArrayList<String> data) {
        // Resets the selection and offset, but does not request layout, since the row count and
        // size are unchanged.
        itemList = data == null ? new ArrayList<String>() : data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
    }

    // 可见行数
    public void setItemNumber(int itemNumber) {
        // Takes effect on the next layout pass, which recomputes the height from the new row
        // count.
        this.itemNumber = itemNumber;
        requestLayout();
    }

    // 设置选中项
    public void setDefault(int index) {
        // An out-of-range index, which is every index when the list is empty, is ignored and no
        // callback is made.
        if (index < 0 || index > itemList.size() - 1) {
            return;
        }
        selected = index;
        offset = 0;
        invalidate();
        // Reports endSelect even though no touch took place.
        if (onSelectListener != null) {
            onSelectListener.endSelect(selected, itemList.get(selected));
        }
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        // Returns "" when the list is empty.
        return selected < itemList.size() ? itemList.get(selected) : "";
    }

    public int getListSize() {
        return itemList.size();
    }

    public String getItemText(int index) {
        return index >= 0 && index < itemList.size() ? itemList.get(index) : "";
    }

    private float unitHeight() {
        // Before layout the height is 0, so each row falls back to 40 dp, the same default unit
        // onMeasure uses.
        return getHeight() > 0 ? getHeight() / (float) itemNumber : 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int unit = (int) (40 * getResources().getDisplayMetrics().density);
        // Asks for 40 dp times the row count, e.g. 5 rows at density 3 gives 600 px; resolveSize
        // lets an exact or smaller at-most spec win.
        int height = resolveSize(unit * itemNumber, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Maps a row index to a list position, or -1 for no item. Cyclic with size 5: -1 gives ((-1 %
     * 5) + 5) % 5 = 4 and 7 gives 2. Non-cyclic indices outside the list give -1, so onDraw leaves
     * those rows blank.
     */
    private int wrap(int index) {
        int size = itemList.size();
        if (size == 0) {
            return -1;
        }
        if (isCyclic) {
            return ((index % size) + size) % size;
        }
        return index >= 0 && index < size ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float unit = unitHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - unit / 2, getWidth(), centerY - unit / 2, linePaint);
        canvas.drawLine(0, centerY + unit / 2, getWidth(), centerY + unit / 2, linePaint);
        // Draws one extra row past each edge so rows sliding in during a drag already have text;
        // with 5 rows i runs from -3 to 3.
        int half = itemNumber / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = wrap(selected + i);
            if (index < 0) {
                continue;
            }
            Paint paint = i == 0 ? selectPaint : normalPaint;
            // Subtracting half of descent plus ascent centers the text vertically on the row's
            // middle.
            float y = centerY + i * unit + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(itemList.get(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still consumes touches on an empty list, so itemList.get is never reached.
        if (itemList.isEmpty()) {
            return true;
        }
        float unit = unitHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                downSelected = selected;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Each full row dragged moves the selection by one, and dragging down picks
                // earlier items. With unit 100 and dy 230, steps is 2, target is downSelected - 2
                // and offset is 230 - 200 = 30.
                int steps = Math.round(dy / unit);
                int target = downSelected - steps;
                if (!isCyclic) {
                    target = Math.max(0, Math.min(itemList.size() - 1, target));
                }
                offset = dy - (downSelected - target) * unit;
                // At a clamped end the rest of the drag would keep growing, so the offset is held
                // within half a row either way.
                if (!isCyclic && (target == 0 || target == itemList.size() - 1)) {
                    offset = Math.max(-unit / 2, Math.min(unit / 2, offset));
                }
                // In cyclic mode the target may be negative or past the end; wrap brings it back
                // into range.
                target = wrap(target);
                if (target != selected) {
                    selected = target;
                    if (onSelectListener != null) {
                        onSelectListener.selecting(selected, itemList.get(selected));
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the offset snaps the list to the selected row without animation.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, itemList.get(selected));
                }
                break;
        }
        return true;
    }
}
