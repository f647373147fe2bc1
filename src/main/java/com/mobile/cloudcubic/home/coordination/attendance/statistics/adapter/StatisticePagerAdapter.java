/*
 * Serves a caller-owned fragment list to a ViewPager by position; the list is kept by reference,
 * not copied.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 考勤统计页面的 Fragment 适配器
 */
public class StatisticePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public StatisticePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager has no page to request.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
