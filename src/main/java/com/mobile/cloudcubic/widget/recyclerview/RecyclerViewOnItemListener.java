/*
 * Callback for a tap on an item, giving the RecyclerView and the item's position.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 功能描述:RecyclerView条目点击
 */
public interface RecyclerViewOnItemListener {
    void onItemClick(RecyclerView parent, int position);
}
