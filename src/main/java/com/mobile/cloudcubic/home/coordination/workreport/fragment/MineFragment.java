/*
 * Hosts five tabbed pages: four ReportFragments, each given a list name and type 1, followed by a
 * DraftFragment. The inflated view is cached and reused across view recreations.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;
import java.util.List;

/*
 *
 *  汇报页面
 * */
public class MineFragment extends Fragment {
    private View v;
    private TabLayout tabLayout;
    private ViewPager reportVp;
    private List<Fragment> reportFragments = new ArrayList<>();
    private ReportFragmentAdapter fragmentAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only once keeps the pager and its child fragments alive. onDestroyView
        // detaches the view so it can be attached again here.
        if (v == null) {
            v = LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_all_fragment, null);
            initView();
        }
        return v;
    }

    private void initView() {
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
        reportVp = (ViewPager) v.findViewById(R.id.vp_report);
        // Keeps one page on each side of the current page alive in the pager.
        reportVp.setOffscreenPageLimit(1);
        ArrayList<String> classNames = new ArrayList<>();
        classNames.add("dailylist");
        classNames.add("weeklylist");
        classNames.add("monthlylist");
        classNames.add("tasklist");
        // Tab order follows this list, then the draft page is added last. The title indexes 0 to 4
        // below depend on that order.
        for (int i = 0; i < classNames.size(); i++) {
            ReportFragment reportFragment = new ReportFragment();
            Bundle bundle = new Bundle();
            bundle.putString("class", classNames.get(i));
            bundle.putInt("type", 1);
            reportFragment.setArguments(bundle);
            reportFragments.add(reportFragment);
        }
        reportFragments.add(new DraftFragment());
        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);
        reportVp.setAdapter(fragmentAdapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0..4) exist only
        // because the adapter holds five fragments.
        tabLayout.setupWithViewPager(reportVp);
        tabLayout.getTabAt(0).setText("日报");
        tabLayout.getTabAt(1).setText("周报");
        tabLayout.getTabAt(2).setText("月报");
        tabLayout.getTabAt(3).setText("任务");
        tabLayout.getTabAt(4).setText("草稿");
        ReportUtils.reflex(tabLayout, 12);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching from the parent lets the cached view be returned by the next onCreateView.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
