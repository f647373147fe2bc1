/*
 * Tab bar with a fourth tab: the third and fourth taps go to their own callbacks, and
 * four-argument forms of the content and visibility setters cover the extra tab.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 功能描述:筛选条件栏（最多四个按钮）
 */
public class ScreenTermTabView extends GeneralTab {

    // 第三个按钮回调 tabRight1，第四个回调 tabRight
    public interface onScreenTabCick extends onTabCick {
        void tabRight1();
    }

    public ScreenTermTabView(Context context) {
        this(context, null);
    }

    public ScreenTermTabView(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }

    /**
     * Accepting only onScreenTabCick here is what lets onTab cast the listener to call tabRight1.
     */
    public void setOnTabClick(onScreenTabCick listener) {
        super.setOnTabClick(listener);
    }

    // 设置各个按钮的文字（空文字的按钮隐藏）
    public void setContent(String name0, String name1, String name2, String name3) {
        setContent(name0, name1, name2);
        setTab(3, name3);
    }

    // 设置各个按钮显示(1)或隐藏(0)
    public void setSettingTable(int show0, int show1, int show2, int show3) {
        setSettingTable(show0, show1, show2);
        // A value of 1 shows the fourth tab; any other value removes it from layout with GONE.
        mTabs[3].setVisibility(show3 == 1 ? VISIBLE : GONE);
    }

    @Override
    protected void onTab(int index) {
        if (index == 2) {
            ((onScreenTabCick) mListener).tabRight1();
        } else if (index == 3) {
            mListener.tabRight();
        } else {
            super.onTab(index);
        }
    }
}
