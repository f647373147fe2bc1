/*
 * Shows complaint records in four tabs over a ViewPager, with one ComplaintFragment per tab.
 * onCreate builds the four fragments and hands them to a fragment pager adapter. It then links the
 * TabLayout to the pager and names each tab.
 */
package com.mobile.cloudcubic.home.aftersale.complaint.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.complaint.fragment.ComplaintFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;

/**
 * Describe:客户投诉
 */

public class ComplainterActivity extends BaseFragmentActivity {

    private ViewPager vp;
    private TabLayout tabLayout;
    /**
     * Filled once in onCreate, and its order is the tab order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ReportFragmentAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_maintainer);
    }

    @Override
    protected String setTitleString() {
        return "投诉记录";
    }

    @Override
    public void onSuccess(String resultJson, int action) {

    }

    @Override
    public void onFailure(Object error, int action) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Four pages. The getTabAt calls below expect exactly this count, because the tabs are
        // built from the adapter, so fewer pages would leave a tab index with no tab to name.
        for (int i = 0; i < 4; i++) {
            Fragment fragment = new ComplaintFragment();
            fragments.add(fragment);
        }
//    跟Adapter适配
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
//    TabLayout与ViewPager关联
        tabLayout.setupWithViewPager(vp);
//    设置字体相关
        tabLayout.getTabAt(0).setText("待处理");
        tabLayout.getTabAt(1).setText("处理中");
        tabLayout.getTabAt(2).setText("已完工");
        tabLayout.getTabAt(3).setText("被取消");

//    开启反射，设置Tabs的属性大小
        ReportUtils.reflex(tabLayout, 14);
    }
}
