/*
 * Gives a ViewPager views that are already built. A page's view is added to the container when the
 * page comes in and removed when it leaves, and the view is its own key object.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 短信首页信息区的页面：每页一个已建好的 View。
 */
public class SmsInfoPageAdapter extends PagerAdapter {
    private List<View> views;

    public SmsInfoPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity check is enough to match a page
        // to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        // A view can have only one parent, so it must not be attached anywhere else at this point;
        // removeView in destroyItem keeps that true when a page is revisited.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
