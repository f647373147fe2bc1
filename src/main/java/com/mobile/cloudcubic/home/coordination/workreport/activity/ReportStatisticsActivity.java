/*
 * Hosts three statistics pages, daily, weekly and monthly, in swipeable tabs. onCreate builds one
 * LeaderFrament per class key and passes the key as the "class" argument. It hands the fragments
 * to ReportFragmentAdapter and links the TabLayout, which creates one tab per page; the tab texts
 * are set after that. Indicator spacing is adjusted last through ReportUtils.reflex.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.LeaderFrament;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇报统计：日报、周报、月报的提交与阅读情况
 */
public class ReportStatisticsActivity extends BaseFragmentActivity {

    /**
     * The order matches the tab labels: index 0 is daily, 1 weekly and 2 monthly.
     */
    private List<Fragment> fragmentList;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_daily_statistics);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewpager = (ViewPager) findViewById(R.id.vp_click_in);
        // LeaderFrament 按 class 区分日、周、月统计
        ArrayList<String> strings = new ArrayList<>();
        strings.add("dailystatistics");
        strings.add("weeklystatistics");
        strings.add("monthlystatistics");
        fragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < strings.size(); i++) {
            LeaderFrament fragment = new LeaderFrament();
            Bundle bundle = new Bundle();
            bundle.putString("class", strings.get(i));
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        viewpager.setAdapter(new ReportFragmentAdapter(getSupportFragmentManager(), fragmentList));
        // One tab is created per page. getTabAt(0..2) below relies on exactly three fragments, so
        // adding or removing a key means updating the labels as well.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.getTabAt(0).setText("日报");
        tabLayout.getTabAt(1).setText("周报");
        tabLayout.getTabAt(2).setText("月报");
        // Called once the tabs exist. reflex posts its work until after layout and applies a 12dp
        // margin on each side of every tab.
        ReportUtils.reflex(tabLayout, 12);
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    @Override
    protected String setTitleString() {
        return "汇报统计";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
