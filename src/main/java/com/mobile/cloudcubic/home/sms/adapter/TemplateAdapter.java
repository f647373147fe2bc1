/*
 * Gives a ViewPager a fixed list of TemplateFragment pages through FragmentPagerAdapter, which
 * keeps the fragments it creates in the FragmentManager; a null list yields zero pages.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.cloudcubic.home.sms.fragment.TemplateFragment;

import java.util.List;

/**
 * 选择模板页的分页（公司模板、我的模板），每页一个 TemplateFragment。
 */
public class TemplateAdapter extends FragmentPagerAdapter {
    private List<TemplateFragment> fragments;

    public TemplateAdapter(FragmentManager fm, List<TemplateFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // This is called only for a position whose fragment the manager does not hold yet, so the
        // list must hold distinct fragment instances in page order.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
