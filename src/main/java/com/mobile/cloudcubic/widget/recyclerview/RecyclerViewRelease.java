/*
 * A RecyclerView that can sit inside an outer scroll container and be reordered by long-press
 * drag. setLinearLayoutManager turns off its own vertical and nested scrolling. setItemTouchHelper
 * reorders the adapter's data on each drag step, then reports the move through onSwap to an
 * optional DeleteRecyclerListener.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * 功能描述:可拖动排序的RecyclerView
 */
public class RecyclerViewRelease extends RecyclerView {
    private DeleteRecyclerListener mListener;

    public interface DeleteRecyclerListener {
        void onDelete(RecyclerView.ViewHolder viewHolder);

        void onSmoothScrollBy(float currentViewRaw, float upViewRaw);

        void onSwap(int fromPosition, int toPosition);
    }

    public RecyclerViewRelease(Context context) {
        super(context);
    }

    public RecyclerViewRelease(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewRelease(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 线性布局，不自行滚动（放在ScrollView中）
    public void setLinearLayoutManager(Context context, int orientation) {
        // Only vertical scrolling is disabled, so a horizontal orientation still scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(context, orientation, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        setLayoutManager(manager);
        // With nested scrolling off as well, vertical scrolling is left entirely to the enclosing
        // container.
        setNestedScrollingEnabled(false);
    }

    public void setDeleteRecyclerListener(DeleteRecyclerListener listener) {
        mListener = listener;
    }

    // 长按拖动改变顺序
    public void setItemTouchHelper() {
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag up or down only, with swipe flags of 0.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // A RecycleAdapter swaps its list and notifies, while other adapters only get the
                // move notice.
                if (getAdapter() instanceof RecycleAdapter) {
                    ((RecycleAdapter) getAdapter()).onItemMove(from, to);
                } else if (getAdapter() != null) {
                    getAdapter().notifyItemMoved(from, to);
                }
                // The listener hears the same from and to after the adapter has already moved.
                if (mListener != null) {
                    mListener.onSwap(from, to);
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                if (mListener != null) {
                    mListener.onDelete(viewHolder);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long press starts a drag, which is also the Callback default, stated here
                // explicitly.
                return true;
            }
        });
        helper.attachToRecyclerView(this);
    }
}
