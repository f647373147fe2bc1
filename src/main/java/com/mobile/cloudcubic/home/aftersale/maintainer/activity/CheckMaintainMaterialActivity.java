/*
 * Shows one maintenance material requisition in read-only form: a three-tab pager ("全部", "主材",
 * "辅材") of CheckMaintainMaterialFragment pages, a date, a remark and a three-column picture grid,
 * all filled with fixed values. onCreateView sets the layout and onCreate looks up the views, so
 * the lookups rely on that layout being in place once super.onCreate returns. Back closes the
 * screen.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.aftersale.maintainer.fragment.CheckMaintainMaterialFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyReportPicturAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;

import java.util.ArrayList;

/**
 * 查看领用维修材料
 */
public class CheckMaintainMaterialActivity extends BaseFragmentActivity {
    ReportFragmentAdapter adapter;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ViewPager vp;
    TabLayout tabLayout;
    TextView dateTv;
    TextView remarkTv;
    RecyclerView picRecyv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_check_maintainer_material);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Exactly three pages are made, one per tab; getTabAt returns null for an index with no
        // tab, so the count must stay in step with the three title calls below.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = new CheckMaintainMaterialFragment();
            fragments.add(fragment);
        }
        adapter = new ReportFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so titles have to be set after it
        // or they would be replaced.
        tabLayout.setupWithViewPager(vp);
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("主材");
        tabLayout.getTabAt(2).setText("辅材");
        dateTv = (TextView) findViewById(R.id.tv_date);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        ArrayList<String> picList = new ArrayList<>();
        picList.add("123.jpg");
        // Three columns per row; the single sample entry fills one cell.
        picRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        picRecyv.setAdapter(new DailyReportPicturAdapter(this, picList));
        dateTv.setText("2018-8-12");
        remarkTv.setText("尽快安排申购材料");
    }

    @Override
    protected String setTitleString() {
        return "领用维修材料";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int type) {

    }

    @Override
    public void onFailure(Object error, int type) {

    }
}
