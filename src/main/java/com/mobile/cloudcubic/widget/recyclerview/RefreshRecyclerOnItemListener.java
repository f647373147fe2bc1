/*
 * Callback for a tap on an item, reporting only its position.
 */
package com.mobile.cloudcubic.widget.recyclerview;

/**
 * 功能描述:RecyclerView条目点击（按位置）
 */
public interface RefreshRecyclerOnItemListener {
    void onItemClick(int position);
}
