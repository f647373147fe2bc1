/*
 * Draws a multi-series line chart. setBottomTextList supplies the x-axis labels and a spacing that
 * can widen the measured width. setDataList supplies one integer series per line, and setShowPopup
 * picks how many leading series get their values printed. onMeasure sizes the view from the
 * labels. onDraw spreads the labels evenly across the actual width, scales every point against the
 * largest value of all series, and draws each series as segments joining small rings.
 */
package com.mobile.cloudcubic.home.board.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 多折线图：每条数据一条线（颜色与饼图相同），底部为各期的标签
 */
public class MoreLineView extends View {
    /**
     * Series colours by index; a fifth series wraps back to the first colour.
     */
    private static final int[] COLORS = {Color.parseColor("#FF765F"), Color.parseColor("#30ADED"),
            Color.parseColor("#FFBC31"), Color.parseColor("#2AC8B9")};
    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();
    private int spacing;//每个标签之间的宽度
    private int showPopup;//显示数值的线条数
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    public MoreLineView(Context context) {
        this(context, null);
    }

    public MoreLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Stroke style makes the point markers hollow rings, drawn at the same 2dp width as the
        // lines.
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(11 * density);
        // Centred text lets each label and value share the x of its point.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setShowPopup(int showPopup) {
        this.showPopup = showPopup;
    }

    public void setBottomTextList(ArrayList<String> list, int spacing) {
        this.bottomTextList = list;
        this.spacing = spacing;
        // Measured width depends on spacing and label count, so a new list needs remeasuring;
        // setDataList only redraws because data does not affect size.
        requestLayout();
        invalidate();
    }

    public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
        this.dataLists = dataLists;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example at density 2, no padding, spacing 100 and 10 labels: 80 + 1000 = 1080 px, which
        // replaces a smaller offered width so the chart grows past it.
        int wanted = getPaddingLeft() + getPaddingRight() + (int) (40 * density) + spacing * bottomTextList.size();
        if (spacing > 0 && wanted > width) {
            width = wanted;
        }
        // An unbounded height, or a measured height of zero, falls back to 200dp.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (200 * density) : MeasureSpec.getSize(heightMeasureSpec);
        if (height == 0) {
            height = (int) (200 * density);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = bottomTextList.size();
        // Without labels there are no x positions, so nothing is drawn, not even the data.
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft() + 20 * density;
        float bottom = getHeight() - getPaddingBottom() - 24 * density;
        float top = getPaddingTop() + 16 * density;
        // Labels span the width between 20dp insets, and a single label gets step 0 so everything
        // sits at left. With width 1080, density 2, no padding and 10 labels, step = (1080 - 40 -
        // 40) / 9 ≈ 111.1.
        float step = count > 1 ? (getWidth() - left - getPaddingRight() - 20 * density) / (count - 1) : 0;
        // Starting at 1 keeps the divisor non-zero, so all-zero data lies on the baseline. max
        // covers every value of every series, whether it is drawn or not.
        int max = 1;
        for (ArrayList<Integer> data : dataLists) {
            for (Integer v : data) {
                max = Math.max(max, v);
            }
        }
        for (int i = 0; i < count; i++) {
            canvas.drawText(bottomTextList.get(i), left + step * i, getHeight() - getPaddingBottom() - 6 * density, textPaint);
        }
        for (int k = 0; k < dataLists.size(); k++) {
            ArrayList<Integer> data = dataLists.get(k);
            linePaint.setColor(COLORS[k % COLORS.length]);
            float lastX = 0, lastY = 0;
            // A series longer than the label list is cut off at the label count.
            for (int i = 0; i < data.size() && i < count; i++) {
                float x = left + step * i;
                // With bottom 352, top 32 and max 100, a value of 50 lands at y 192, halfway up
                // the plot.
                float y = bottom - (bottom - top) * data.get(i) / max;
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                canvas.drawCircle(x, y, 2 * density, linePaint);
                // Only series with an index below showPopup get value text, so 0 shows none.
                if (k < showPopup) {
                    canvas.drawText(String.valueOf(data.get(i)), x, y - 4 * density, textPaint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
