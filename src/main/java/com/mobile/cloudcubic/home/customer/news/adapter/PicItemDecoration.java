/*
 * Gives every RecyclerView item the same inset of space pixels on all four sides, so two
 * neighbouring items end up 2 × space apart and edge items sit space pixels from the list border.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 图片网格的间距（每项四周留出 space 像素）
 */
public class PicItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public PicItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
