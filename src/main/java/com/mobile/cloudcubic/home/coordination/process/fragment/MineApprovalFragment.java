/*
 * Hosts the user's approval lists as four ViewPager tabs: all, pending, archived
 * (FragmentApprovalReceived with no id) and CC (FragmentApprovalReceived with id 1). When the
 * search screen returns with request 294 and result 338, the filters go to the tab on screen. The
 * first two tabs get them through their static setSreen methods. The two FragmentApprovalReceived
 * tabs get them through a local "Search" broadcast whose type (0 or 1) matches their id. The
 * broadcast is needed because both share one static instance reference.
 */
package com.mobile.cloudcubic.home.coordination.process.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 审批主页
 */
public class MineApprovalFragment extends Fragment {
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
        // A limit of 5 keeps all four tab fragments alive, so their receivers and static
        // references stay in place while other tabs are shown.
        mPager.setOffscreenPageLimit(5);
        reportFragments.add(new FragmentApprovalAll());
        reportFragments.add(new FragmentApprovalPending());
        // Created without newInstance, so its id stays 0 and it requests the archive list.
        reportFragments.add(new FragmentApprovalReceived());
        // id 1 makes this instance request the CC list.
        reportFragments.add(FragmentApprovalReceived.newInstance(1));
        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);
        mPager.setAdapter(fragmentAdapter);
        // The tabs are created from the adapter here; the titles below must be set after this
        // call.
        tabLayout.setupWithViewPager(mPager);
        tabLayout.getTabAt(0).setText("待办审批");
        tabLayout.getTabAt(1).setText("经办审批");
        tabLayout.getTabAt(2).setText("归档审批");
        tabLayout.getTabAt(3).setText("抄送工作");
        ReportUtils.reflex(tabLayout, 12);
    }

    /**
     * Switches to the fourth tab, the CC list.
     */
    public void setChoiseIndex(){
        mPager.setCurrentItem(3);
    }

    /**
     * 搜索完成后的数据变动
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 294 && resultCode == 338) {
            // Routes the search by the tab on screen. Tab 0 and tab 1 each call their own class's
            // static setSreen, which acts on the last created instance of that class.
            if (mPager.getCurrentItem() == 0) {
                FragmentApprovalAll.setSreen(data.getStringExtra("searchStr"), data.getStringExtra("starttime"), data.getStringExtra("endtime"));
            } else if (mPager.getCurrentItem() == 1) {
                FragmentApprovalPending.setSreen(data.getStringExtra("searchStr"), data.getStringExtra("starttime"), data.getStringExtra("endtime"));
            } else if (mPager.getCurrentItem() == 2) {
                Intent intent = new Intent();
                intent.setAction("Search");
                intent.putExtra("searchStr", data.getStringExtra("searchStr"));
                intent.putExtra("starttime", data.getStringExtra("starttime"));
                intent.putExtra("endtime", data.getStringExtra("endtime"));
                // type 0 matches the archive instance's default id of 0, so only that instance
                // stores the filters and reloads.
                intent.putExtra("type", 0);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } else if (mPager.getCurrentItem() == 3) {
                Intent intent = new Intent();
                intent.setAction("Search");
                intent.putExtra("searchStr", data.getStringExtra("searchStr"));
                intent.putExtra("starttime", data.getStringExtra("starttime"));
                intent.putExtra("endtime", data.getStringExtra("endtime"));
                // type 1 matches the CC instance's id, so the archive instance ignores this
                // broadcast.
                intent.putExtra("type", 1);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }
    }
}
