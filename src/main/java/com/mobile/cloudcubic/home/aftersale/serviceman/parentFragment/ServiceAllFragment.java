/*
 * Builds a pager of five ServiceFragment pages under one TabLayout, each created with
 * "serviceType" 6. onCreateView inflates the shared layout and passes it to initView, which fills
 * the page list, wires the adapter and tabs, and then names the tabs by position.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.fragment.ServiceFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;

/**
 * 维修订单
 */
public class ServiceAllFragment extends Fragment {
    private ViewPager vp;
    private TabLayout tabLayout;
    /**
     * The field persists between view creations, which is why initView clears it before adding
     * five fresh pages.
     */
    private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
    private ReportFragmentAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.home_after_sale_serviceman_all_fragment,null);
        initView(v);
        return v;
    }
    private void initView(View v) {
        vp= (ViewPager) v.findViewById(R.id.vp);
        tabLayout= (TabLayout) v.findViewById(R.id.tab_layout);
        fragments.clear();
        for (int i = 0; i < 5; i++) {
            Fragment fragment=new ServiceFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("serviceType",6);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Pages go through the child fragment manager, so they belong to this fragment rather than
        // to the activity.
        adapter=new ReportFragmentAdapter(getChildFragmentManager(),fragments);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);
        // Names are applied only after setupWithViewPager has recreated the tabs from the adapter.
        // Each getTabAt index from 0 to 4 must exist, or the call returns null and the setText
        // throws.
        tabLayout.getTabAt(0).setText("待派单");
        tabLayout.getTabAt(1).setText("待接单");
        tabLayout.getTabAt(2).setText("待完工");
        tabLayout.getTabAt(3).setText("已完工");
        tabLayout.getTabAt(4).setText("被取消");
        ReportUtils.reflex(tabLayout,14);
    }
}
