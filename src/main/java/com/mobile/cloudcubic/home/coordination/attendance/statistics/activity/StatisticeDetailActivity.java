/*
 * Shows clock-in details for the id, department and timeStr passed in the Intent as two ViewPager
 * pages of ClockAlreadyFragment, built with type 0 and type 1. A RadioGroup and the pager are kept
 * in step in both directions: checking a button moves the pager, and selecting a page checks the
 * matching button and swaps which of the two indicator views is visible.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.StatisticePagerAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.ClockAlreadyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注:  StatisticeDetailActivity
 */

public class StatisticeDetailActivity extends BaseFragmentActivity {
    private int id;
    private int department;
    /**
     * Replaced in onCreate by the timeStr extra, which is null rather than empty when the Intent
     * lacks it.
     */
    private String timeStr = "";//时间
    private RadioGroup readioGroup;
    private ViewPager viewPagerClockIn;
    private List<Fragment> fragmentList;
    private View clickViews, clickViewn;
    private StatisticePagerAdapter statisticeAdapter;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistice_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing id or department extras default to 0 and are handed unchanged to both fragments.
        id = getIntent().getIntExtra("id", 0);
        department = getIntent().getIntExtra("department", 0);
        timeStr = getIntent().getStringExtra("timeStr");
        // initViews must run before initData, which sets the adapter on the pager looked up there.
        initViews();
        initData();
    }

    private void initViews() {
        clickViews = findViewById(R.id.click_in_bottom_s);
        clickViewn = findViewById(R.id.click_in_bottom_n);
        readioGroup = (RadioGroup) findViewById(R.id.radio_group);
        viewPagerClockIn = (ViewPager) findViewById(R.id.vp_click_in);
        // Checking the first button shows page 0 and checking the second shows page 1, with the
        // matching indicator view made visible.
        readioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
                switch (checkId) {
                    case R.id.rb_clock_in_s:
                        clickViews.setVisibility(View.VISIBLE);
                        clickViewn.setVisibility(View.INVISIBLE);
                        viewPagerClockIn.setCurrentItem(0);
                        break;
                    case R.id.rb_clock_in_n:
                        clickViews.setVisibility(View.INVISIBLE);
                        clickViewn.setVisibility(View.VISIBLE);
                        viewPagerClockIn.setCurrentItem(1);
                        break;
                }
            }
        });
        viewPagerClockIn.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping calls check on the group, which also fires the checked-change listener
                // above; that listener sets the pager to the page already shown, so the round trip
                // ends there.
                if (position == 0) {
                    readioGroup.check(R.id.rb_clock_in_s);
                    clickViews.setVisibility(View.VISIBLE);
                    clickViewn.setVisibility(View.INVISIBLE);
                } else {
                    readioGroup.check(R.id.rb_clock_in_n);
                    clickViews.setVisibility(View.INVISIBLE);
                    clickViewn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        // Page index equals the third argument, 0 or 1, matching the radio button and page
        // positions the two listeners use.
        fragmentList.add(ClockAlreadyFragment.newInstance(id, department, 0, timeStr));
        fragmentList.add(ClockAlreadyFragment.newInstance(id, department, 1, timeStr));
        statisticeAdapter = new StatisticePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPagerClockIn.setAdapter(statisticeAdapter);
    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return "打卡明细";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
}
