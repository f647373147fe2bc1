/*
 * Shows submission statistics for tasks, daily, weekly or monthly reports as two swipeable tabs,
 * submitted and not submitted. Intent extras pick the report kind, the date range and the starting
 * tab. Each tab is a SubmitFragment that receives those extras as arguments plus its own "class"
 * key, and this activity makes no network requests itself.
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
import com.mobile.cloudcubic.home.coordination.workreport.fragment.SubmitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务、日报、周报、月报统计
 */
public class DailyStatisticsActivity extends BaseFragmentActivity {
    //类别
    private String className,statistName;
    //统计标记
    private int moduletype,pageSize;
    //日期
    private String selectTime,begintime,endtime;
    //选项卡
    private TabLayout tabLayout;
    //视图分页
    private ViewPager viewpager;
    private List<Fragment> fragmentList;
    private ReportFragmentAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_daily_statistics);
        // statistName keeps the raw key for the fragments, while className is overwritten with a
        // display title.
        statistName = className = getIntent().getStringExtra("className");
        moduletype =getIntent().getIntExtra("moduletype",1);
        selectTime = getIntent().getStringExtra("selectTime");
        begintime = getIntent().getStringExtra("begintime");
        endtime = getIntent().getStringExtra("endtime");
        // A key outside these four is left unchanged, so the raw key becomes the title.
        switch (className) {
            case "tasklist":
                className = "任务统计";
                break;
            case "dailylist":
                className = "日报统计";
                break;
            case "weeklylist":
                className = "周报统计";
                break;
            case "monthlylist":
                className = "月报统计";
                break;
        }
        setTitleString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Index of the tab to open first; the default 0 opens the submitted tab, and 1 opens the
        // not-submitted tab.
        pageSize = getIntent().getIntExtra("pageSize",0);
        initViews();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.vp_click_in);
    }

    private void initData() {
        ArrayList<String> strings = new ArrayList<>();
        // The order of these keys fixes the tab order, which the titles set after
        // setupWithViewPager depend on.
        strings.add("submitdata");
        strings.add("notsubmitdata");
        fragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < strings.size(); i++) {
            SubmitFragment submitFragment = new SubmitFragment();
            Bundle bundle = new Bundle();
            // Only "class" differs between the two fragments; all other arguments are identical.
            bundle.putString("class",strings.get(i));
            bundle.putString("statistName",statistName);
            bundle.putInt("moduletype",moduletype);
            bundle.putString("selectTime",selectTime);
            bundle.putString("begintime",begintime);
            bundle.putString("endtime",endtime);
            submitFragment.setArguments(bundle);
            fragmentList.add(submitFragment);

        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(),fragmentList);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);

        // Titles are set after setupWithViewPager, which rebuilds the tabs from the adapter and
        // would otherwise overwrite them.
        tabLayout.getTabAt(0).setText("已提交");
        tabLayout.getTabAt(1).setText("未提交");
        ReportUtils.reflex(tabLayout,12);
        viewpager.setCurrentItem(pageSize);

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return className;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

}
