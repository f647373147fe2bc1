/*
 * Gives a ViewPager a fixed list of Fragment pages, where position i shows fragments.get(i) and a
 * null list gives zero pages.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 短信模板/统计的分页，每页一个 Fragment。
 */
public class TemplatePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public TemplatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The manager caches what this returns, so replacing a list entry later does not replace a
        // page that already exists.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
