/*
 * Banner pager that looks endless: it reports 100 times the image count as pages and maps each
 * page onto one of two prepared rows of ImageViews. Consecutive blocks of pages alternate between
 * the two rows, so neighbouring pages across a block boundary never share a view.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 功能描述:首页轮播图（循环翻页，两组图片交替使用，避免同一视图重复添加）
 */
public class HomeViewPagerAdapter extends PagerAdapter {
    private ImageView[][] mImageViews;
    private int[] mImageRes;

    public HomeViewPagerAdapter(ImageView[][] imageViews, int[] imageRes) {
        this.mImageViews = imageViews;
        this.mImageRes = imageRes;
    }

    @Override
    public int getCount() {
        // With 3 images this gives 300 pages, and paging stops at either end.
        return mImageRes.length * 100;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private ImageView getImage(int position) {
        int length = mImageRes.length;
        // With 3 images, page 4 gives row (4/3)%2 = 1 and column 4%3 = 1, while page 7 gives row
        // 0, column 1. mImageViews needs two rows, each as long as mImageRes.
        return mImageViews[(position / length) % 2][position % length];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = getImage(position);
        // The view may still be attached from an earlier page that used the same slot, so it is
        // detached first, because adding a view that already has a parent throws.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
