/*
 * A horizontal bar of equally weighted text buttons, three by default, that highlights the tapped
 * button and forwards the tap to a left, centre or right callback. The protected constructor lets
 * subclasses choose another button count. Each button stores its index in its tag, and onClick
 * uses that tag to select a colour and to dispatch. The three-argument setters address indexes 0
 * to 2, so they expect at least three buttons.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能描述:通用三按钮栏（可改各按钮文字）
 */
public class GeneralTab extends LinearLayout implements View.OnClickListener {
    /**
     * These are the normal and selected text colours; select() switches between them.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECT = Color.parseColor("#1E88E5");
    protected TextView[] mTabs;
    /**
     * The listener may be null; clicks still change the highlight but are then not forwarded.
     */
    protected onTabCick mListener;

    public interface onTabCick {
        void tabLeft();

        void tabCenter();

        void tabRight();
    }

    public GeneralTab(Context context) {
        this(context, null);
    }

    public GeneralTab(Context context, AttributeSet attrs) {
        this(context, attrs, 3);
    }

    // count：按钮个数
    protected GeneralTab(Context context, AttributeSet attrs, int count) {
        super(context, attrs);
        // The array length fixes the number of buttons for the lifetime of the view.
        mTabs = new TextView[count];
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // This is 12 dp of vertical padding in pixels, computed from the screen density.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mTabs.length; i++) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setTextColor(COLOR_NORMAL);
            tab.setSingleLine(true);
            tab.setPadding(0, pad, 0, pad);
            // onClick reads this index back to know which button was pressed.
            tab.setTag(i);
            tab.setOnClickListener(this);
            mTabs[i] = tab;
            // Zero width with weight 1 splits the row evenly among the visible buttons, and GONE
            // buttons give up their share.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnTabClick(onTabCick listener) {
        mListener = listener;
    }

    protected void setTab(int index, String name) {
        mTabs[index].setText(name);
        // Unlike setLeft, setCenter and setRight, this also hides the button when the name is null
        // or empty.
        mTabs[index].setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    // 设置各个按钮的文字（空文字的按钮隐藏）
    public void setContent(String name0, String name1, String name2) {
        setTab(0, name0);
        setTab(1, name1);
        setTab(2, name2);
    }

    // 设置各个按钮显示(1)或隐藏(0)
    public void setSettingTable(int show0, int show1, int show2) {
        // Only the value 1 shows a button; any other value hides it.
        mTabs[0].setVisibility(show0 == 1 ? VISIBLE : GONE);
        mTabs[1].setVisibility(show1 == 1 ? VISIBLE : GONE);
        mTabs[2].setVisibility(show2 == 1 ? VISIBLE : GONE);
    }

    // 清除选中样式
    public void setClearStyle() {
        for (TextView tab : mTabs) {
            tab.setTextColor(COLOR_NORMAL);
        }
    }

    /**
     * Clears every button first, so at most one button shows the selected colour.
     */
    protected void select(int index) {
        setClearStyle();
        mTabs[index].setTextColor(COLOR_SELECT);
    }

    public void setLeft(String name) {
        mTabs[0].setText(name);
    }

    public void setCenter(String name) {
        mTabs[1].setText(name);
    }

    public void setRight(String name) {
        mTabs[2].setText(name);
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the Integer tag that the constructor set on each button.
        int index = (Integer) v.getTag();
        select(index);
        if (mListener == null) {
            return;
        }
        onTab(index);
    }

    // 把第 index 个按钮的点击交给监听
    protected void onTab(int index) {
        // Only indexes 0 to 2 map to callbacks; a button with a higher index in a subclass does
        // nothing here unless onTab is overridden.
        switch (index) {
            case 0:
                mListener.tabLeft();
                break;
            case 1:
                mListener.tabCenter();
                break;
            case 2:
                mListener.tabRight();
                break;
        }
    }
}
