/*
 * A ViewPager whose swiping can be switched off: after setSlide(false) both touch methods return
 * false without calling the parent, so finger drags neither get intercepted nor scroll pages,
 * while setCurrentItem still changes pages.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能描述:可关闭手势滑动的ViewPager（关闭后只能通过代码或标签切换）
 */
public class ViewPagerTouch extends ViewPager {
    private boolean isSlide = true;

    public ViewPagerTouch(Context context) {
        super(context);
    }

    public ViewPagerTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlide && super.onTouchEvent(ev);
    }
}
