package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势左右滑动的ViewPager（setSlide(false)后只能通过setCurrentItem切换）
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
