/*
 * Pages over a fixed list of prebuilt views: instantiateItem adds the view at a position to the
 * container and returns it as the page key, and destroyItem removes it again.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 卡包头部的分页（剩余时长、累计/已用时长）
 */
public class CardPackageAdapter extends PagerAdapter {
    private List<View> mListViews;

    public CardPackageAdapter(List<View> listViews) {
        this.mListViews = listViews;
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because each page's key object is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
