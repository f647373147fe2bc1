/*
 * A frame for a map that stops a registered ScrollView from intercepting touches while a gesture
 * is in progress inside it.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 功能描述:地图容器。按住地图时不让外层ScrollView拦截触摸，地图可拖动
 */
public class MapContainer extends FrameLayout {
    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until setScrollView is called, touches pass through unchanged.
        if (scrollView != null) {
            // Interception is blocked for every event of the gesture and allowed again when the
            // gesture ends with UP or CANCEL.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // The container never takes events from its children; it only sets the scroll view's flag.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims any touch that no child consumed, so the gesture is not handed back to the
        // parent.
        return true;
    }
}
