/*
 * A swipe-menu list that measures like SideslipListView: it reports the total height of its rows
 * so an enclosing ScrollView does the scrolling.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;

/**
 * 功能描述:可侧滑删除、嵌套在ScrollView中完整展开的列表
 */
public class SideslipListViewScroll extends SwipeMenuListView {

    public SideslipListViewScroll(Context context) {
        super(context);
    }

    public SideslipListViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideslipListViewScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, since its mode takes the top two bits; with
        // AT_MOST the list measures every row and takes their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
