/*
 * Reserves a fixed-thickness gap after each item and, in vertical or grid layouts, paints it as a
 * light grey bar inset from both sides; in a horizontal linear layout the gap goes on the right
 * and nothing is painted.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能描述:RecyclerView分割线（左右留白、分割线粗细）
 */
public class RecyvItemDecoration extends RecyclerView.ItemDecoration {
    private int mLeft;
    private int mRight;
    private int mDividerHeight;
    private Paint mPaint;

    /**
     * @param left          分割线左侧留白(dp)
     * @param right         分割线右侧留白(dp)
     * @param dividerHeight 分割线粗细(px)
     */
    public RecyvItemDecoration(Context context, int left, int right, int dividerHeight) {
        float density = context.getResources().getDisplayMetrics().density;
        // Insets are converted from dp to pixels and truncated: density 2 turns left 15 into 30px.
        // dividerHeight is used as pixels.
        mLeft = (int) (left * density);
        mRight = (int) (right * density);
        mDividerHeight = dividerHeight;
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#EEEEEE"));
    }

    private boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it is excluded here and treated as
        // vertical.
        return manager instanceof LinearLayoutManager && !(manager instanceof GridLayoutManager)
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isHorizontal(parent)) {
            outRect.set(0, 0, mDividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (isHorizontal(parent)) {
            return;
        }
        // Each bar spans the inner width less the two insets and fills the reserved space from the
        // child's bottom down by mDividerHeight.
        int left = parent.getPaddingLeft() + mLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
