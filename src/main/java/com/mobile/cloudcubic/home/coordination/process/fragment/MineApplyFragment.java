/*
 * Hosts the user's own application lists as four tabs of FragmentApprovalIssued, in a ViewPager
 * linked to a TabLayout. The first three tabs are created with arguments 1, 2 and 3, and the
 * fourth with no arguments. When a search screen returns a result, the keyword, dates and current
 * tab index are posted as an EventBusEntity on the default EventBus.
 */
package com.mobile.cloudcubic.home.coordination.process.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.EventBusEntity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的 申请主页
 */
public class MineApplyFragment extends Fragment {
    private ReportFragmentAdapter fragmentAdapter;
    private TabLayout tabLayout;
    private ViewPager mPager;
    private List<Fragment> reportFragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.home_coordination_process_approval_all_fragment, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
        mPager = (ViewPager) v.findViewById(R.id.vp_report);
        // A limit of 5 covers all four pages, so no tab fragment is destroyed while the user
        // swipes between them.
        mPager.setOffscreenPageLimit(5);
        reportFragments.add(FragmentApprovalIssued.newInstance(1));
        reportFragments.add(FragmentApprovalIssued.newInstance(2));
        reportFragments.add(FragmentApprovalIssued.newInstance(3));
        reportFragments.add(new FragmentApprovalIssued());
        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);
        mPager.setAdapter(fragmentAdapter);
        // The tabs are built from the adapter here, so getTabAt(0..3) only works after this call.
        // Titles follow list order: argument 1 gets the first title, and the no-argument instance
        // gets the last.
        tabLayout.setupWithViewPager(mPager);
        tabLayout.getTabAt(0).setText("待审批");
        tabLayout.getTabAt(1).setText("已通过");
        tabLayout.getTabAt(2).setText("未通过");
        tabLayout.getTabAt(3).setText("全部");
        ReportUtils.reflex(tabLayout, 12);
    }

    /**
     * 搜索完成后的数据变动
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 291 and result code 338 carries a search.
        if (requestCode == 291 && resultCode == 338) {
            try {
                EventBusEntity entity = new EventBusEntity();
                // current tells subscribers which tab the search was made on.
                entity.current = mPager.getCurrentItem();
                entity.keyword = data.getStringExtra("searchStr");
                entity.starttime = data.getStringExtra("starttime");
                entity.endtime = data.getStringExtra("endtime");
                EventBus.getDefault().post(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
