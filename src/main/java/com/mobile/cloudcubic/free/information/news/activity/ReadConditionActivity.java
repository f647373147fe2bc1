/*
 * Shows who has and has not read one notice as two swipeable pages under a tab bar. The notice id
 * comes from the intent, and each page gets its own ReadConditionFragment with that id and a type.
 * Both pages load the same notice and differ only in type.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.free.information.news.fragment.ReadConditionFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告阅读情况：已读、未读两页（ReadConditionFragment，type 1 已读，2 未读）
 */
public class ReadConditionActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The id arrives as a String extra; a missing or non-numeric value makes parseInt throw
        // NumberFormatException here.
        int id = Integer.parseInt(getIntent().getStringExtra("id"));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_report);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ReadConditionFragment fragment = new ReadConditionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            // Page index 0 gets type 1 and index 1 gets type 2, matching the order of the tab
            // labels set below.
            bundle.putInt("type", i + 1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new ReportFragmentAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // The labels are set after setupWithViewPager because that call recreates the tabs from
        // the pager adapter and would replace any earlier text.
        tabLayout.getTabAt(0).setText("已读");
        tabLayout.getTabAt(1).setText("未读");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_selectposter_activity);
    }

    @Override
    protected String setTitleString() {
        return "阅读情况";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
