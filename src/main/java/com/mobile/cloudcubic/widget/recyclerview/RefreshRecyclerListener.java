/*
 * Callbacks for a pull refresh and for the list reaching its bottom, as RecyclerViewLayout
 * triggers them.
 */
package com.mobile.cloudcubic.widget.recyclerview;

/**
 * 功能描述:下拉刷新与滑到底部加载更多
 */
public interface RefreshRecyclerListener {
    void onRefresh();

    void onMore();
}
