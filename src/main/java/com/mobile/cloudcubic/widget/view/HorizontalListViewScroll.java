/*
 * A ListView that measures itself to the full height of all its rows, for a parent that scrolls
 * it. It can also set up an empty-list display through a shared helper.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.mobile.cloudcubic.utils.ScrollConstants;

/**
 * 功能描述:放在横向滚动容器中、完整展开的ListView（层级缩进时可加宽）
 */
public class HorizontalListViewScroll extends ListView {

    public HorizontalListViewScroll(Context context) {
        super(context);
    }

    public HorizontalListViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalListViewScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 列表为空时显示“暂无数据”
    public void setEmptyText(Context context) {
        // Delegates entirely to ScrollConstants with this list and the given context.
        ScrollConstants.setListViewEmpty(this, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height makes ListView measure every row instead of one screen's worth;
        // the shift keeps it within MeasureSpec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
