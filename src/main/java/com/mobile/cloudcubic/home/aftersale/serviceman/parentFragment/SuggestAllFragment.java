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
 * 建议：三个分页，每页一个 serviceType 为 2（建议）的 ServiceFragment。
 */
public class SuggestAllFragment extends Fragment {
    private ReportFragmentAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager vp;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_after_sale_serviceman_all_fragment, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        vp = (ViewPager) v.findViewById(R.id.vp);
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
        for (int i = 0; i < 3; i++) {
            Fragment fragment = new ServiceFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("serviceType", 2);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        adapter = new ReportFragmentAdapter(getChildFragmentManager(), fragments);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);
        tabLayout.getTabAt(0).setText("待回复");
        tabLayout.getTabAt(1).setText("回复中");
        tabLayout.getTabAt(2).setText("已结束");
        ReportUtils.reflex(tabLayout, 14);
    }
}
