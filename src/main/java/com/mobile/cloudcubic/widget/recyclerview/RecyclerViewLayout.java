/*
 * A pull-to-refresh container holding a single RecyclerView that it creates itself. It forwards
 * pull refreshes and bottom-reached scrolls to one RefreshRecyclerListener. Both callbacks leave
 * state pending: the spinner keeps turning and mLoadingMore stays set until
 * setPullLoadMoreCompleted runs, so the listener must call it after each refresh or load. A layout
 * manager and an adapter must be set through the wrappers before any items appear, and
 * setItemTouchHelper adds up/down drag reordering.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.ViewGroup;


/**
 * 功能描述:下拉刷新 + 滑到底部加载更多的RecyclerView（瀑布流或线性）
 */
public class RecyclerViewLayout extends SwipeRefreshLayout {
    private RecyclerView mRecyclerView;
    private RefreshRecyclerListener mListener;
    /**
     * Set when onMore fires and cleared only by setPullLoadMoreCompleted. It blocks repeat load
     * requests while the list rests at the bottom.
     */
    private boolean mLoadingMore;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                } else {
                    // Without a listener nothing would ever stop the spinner, so it is stopped at
                    // once.
                    setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll (dy > 0) once the list cannot scroll further
                // down, and only once per load.
                if (dy > 0 && !mLoadingMore && mListener != null && !recyclerView.canScrollVertically(1)) {
                    mLoadingMore = true;
                    mListener.onMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    // 两列瀑布流
    public void setStaggeredLayoutManager() {
        // Two columns, scrolling vertically.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setLinearLayoutManager(Context context) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setRefreshRecyclerStaggListener(RefreshRecyclerListener listener) {
        mListener = listener;
    }

    // 刷新或加载结束
    public void setPullLoadMoreCompleted() {
        setRefreshing(false);
        // Also re-arms load-more for the next time the bottom is reached.
        mLoadingMore = false;
    }

    // 长按拖动排序（适配器为 RecycleAdapter 时同步交换数据）
    public void setItemTouchHelper() {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag up or down only. Swipe flags of 0 disable swiping.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // A RecycleAdapter swaps its list and notifies. Any other adapter is only told of
                // the move, so its data order stays unchanged.
                if (adapter instanceof RecycleAdapter) {
                    ((RecycleAdapter) adapter).onItemMove(from, to);
                } else if (adapter != null) {
                    adapter.notifyItemMoved(from, to);
                }
                // Returning true accepts each step, so the drag keeps moving past further items.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(mRecyclerView);
    }
}
