/*
 * A ViewGroup that places its children left to right and starts a new row when the next child
 * would overflow the available width. onMeasure and onLayout use the same wrapping rule, so the
 * height measured matches the rows actually laid out. setLables rebuilds the children as rounded,
 * coloured TextViews from a list of label entities. Every child must carry MarginLayoutParams, and
 * the layout-params overrides at the end of the class ensure that.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.List;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行；setLables 按标签生成带底色的文字
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 用标签列表重建子控件 */
    public void setLables(List<FlowLayoutEntity> lables) {
        // Each call replaces all previous labels rather than appending to them.
        removeAllViews();
        // Horizontal and vertical inner padding of each label, converted from dp to pixels.
        int padH = dp(6), padV = dp(2);
        for (FlowLayoutEntity entity : lables) {
            TextView text = new TextView(getContext());
            text.setText(entity.lable);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setPadding(padH, padV, padH, padV);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(3));
            // An empty colour falls back to a light grey background; a non-empty value that
            // Color.parseColor cannot read throws instead of falling back.
            bg.setColor(TextUtils.isEmpty(entity.backColor) ? Color.parseColor("#EEEEEE") : Color.parseColor(entity.backColor));
            text.setBackgroundDrawable(bg);
            text.setTextColor(TextUtils.isEmpty(entity.textColor) ? Color.parseColor("#333333") : Color.parseColor(entity.textColor));
            // Each label gets a right margin for spacing between labels and top and bottom margins
            // between rows; margins count toward the widths used for wrapping.
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, dp(2), dp(6), dp(2));
            addView(text, params);
        }
    }

    /**
     * Converts dp to pixels for the current screen density and truncates toward zero; for example,
     * 6 dp at density 2.0 gives 12 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // maxLine is the content width available to one row; with no width limit (UNSPECIFIED)
        // nothing ever wraps.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Child widths and heights below include margins, because wrapping is decided on the
            // space each child takes including its margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps when this child would overflow the row. For example, with maxLine 300,
            // lineWidth 250 and cw 80, the total 330 exceeds 300, so the row of 250 is closed and
            // a new row starts at 80. The lineWidth > 0 check puts a child wider than maxLine
            // alone on its own row instead of leaving an empty row before it.
            if (lineWidth + cw > maxLine && lineWidth > 0) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last row is never closed inside the loop, so its width and height are added here,
        // together with the padding.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width is the exact size under EXACTLY, the smaller of content and limit under
        // AT_MOST, and the content width under UNSPECIFIED. The height is resolved against its own
        // spec.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(width, widthMode == MeasureSpec.AT_MOST ? widthSize : width),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Unlike in onMeasure, maxLine here is a right-edge coordinate, because x already starts
        // at the left padding.
        int maxLine = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same wrap test as in onMeasure, so children land on the same rows that
            // were measured; the x > left-padding check likewise keeps an oversized child from
            // leaving an empty row.
            if (x + cw > maxLine && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Children are placed at their measured size offset by their margins; lineHeight, the
            // tallest child with margins, sets where the next row begins.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    /**
     * These overrides make children from XML, from addView without params, and with foreign params
     * all receive MarginLayoutParams, which the casts in onMeasure and onLayout depend on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
