/*
 * Reserves a strip of mSize pixels to the right of and below every item and paints the drawable
 * into those strips, forming grid lines. The strip width is worked out once, from the drawable's
 * intrinsic size, in the constructor.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表、网格的分割线：在每一项的右边和下边画出给定的图形
 */
public class RecyclerDrawableDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private int mSize;

    public RecyclerDrawableDecoration(Drawable divider) {
        this.mDivider = divider;
        int intrinsic = Math.max(divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        // Intrinsic sizes from 1 to 7 are used as they are. Zero, a negative value (a drawable
        // with no intrinsic size) or 8 and above fall back to 1 pixel. A 2x2 shape gives 2; a
        // 24-pixel image gives 1.
        this.mSize = intrinsic > 0 && intrinsic < 8 ? intrinsic : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same right and bottom gap, including the last row and column.
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            //下边
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + mSize, child.getBottom() + mSize);
            mDivider.draw(c);
            //右边
            mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom());
            mDivider.draw(c);
        }
    }
}
