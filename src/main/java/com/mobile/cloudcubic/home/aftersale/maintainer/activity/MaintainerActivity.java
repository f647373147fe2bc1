/*
 * Shows the after-sale repair list as five tabs over a ViewPager, and each page is its own
 * MaintainerFragment. The fragments go into a list that ReportFragmentAdapter serves to the pager.
 * TabLayout is then bound to the pager, which builds one tab per page, and the tab labels are set
 * by index afterwards.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.fragment.MaintainerFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;

public class MaintainerActivity extends BaseFragmentActivity{
    private ArrayList<Fragment> fragments =new ArrayList<>();
    private ViewPager vp;
    private ReportFragmentAdapter adapter;
    private TabLayout tabLayout;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_maintainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // The loop count must match the five getTabAt calls below. getTabAt returns null for an
        // index past the tab count, so setText on it would throw.
        for (int i=0;i<5;i++) {
            Fragment fragment = new MaintainerFragment();
            fragments.add(fragment);
        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(),fragments);
        vp.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels can only be set
        // after this call.
        tabLayout.setupWithViewPager(vp);
        tabLayout.getTabAt(0).setText("待接单");
        tabLayout.getTabAt(1).setText("待完工");
        tabLayout.getTabAt(2).setText("已完工");
        tabLayout.getTabAt(3).setText("已拒绝");
        tabLayout.getTabAt(4).setText("被取消");
        ReportUtils.reflex(tabLayout,14);
    }

    @Override
    protected String setTitleString() {
        return "售后维修";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object msg, int flag) {

    }
}
