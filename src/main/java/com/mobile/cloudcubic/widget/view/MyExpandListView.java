/*
 * An ExpandableListView that measures itself to show all groups and children at full height inside
 * a scrolling parent, with an empty-list helper.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.mobile.cloudcubic.utils.ScrollConstants;

/**
 * 功能描述:可嵌套在ScrollView中、完整展开的ExpandableListView
 */
public class MyExpandListView extends ExpandableListView {

    public MyExpandListView(Context context) {
        super(context);
    }

    public MyExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 列表为空时显示“暂无数据”
    public void setEmptyText(Context context) {
        // Passes this list and the context to ScrollConstants.setListViewEmpty.
        ScrollConstants.setListViewEmpty(this, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets every row be measured; expanding or collapsing a group
        // triggers a new measure, which changes the height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
