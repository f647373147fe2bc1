/*
 * Hosts four report list pages in a tabbed pager: initView builds one ReportFragment per list key
 * ("dailylist", "weeklylist", "monthlylist", "tasklist"), hands them to ReportFragmentAdapter on
 * the child fragment manager, binds the tab strip to the pager and labels the tabs. The two public
 * methods act on that pager once the view exists: one forwards an unread-index request to
 * whichever page is showing, the other jumps to the task page.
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

/**
 * 协同报告--全部
 */
public class AllFragment extends Fragment{

    private TabLayout tabLayout;
    private ViewPager reportVp;
    private ReportFragmentAdapter fragmentAdapter;
    /**
     * Filled once in initView, in the same order the tabs are labelled below.
     */
    private List<Fragment> reportFragments=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_all_fragment,null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        tabLayout= (TabLayout) v.findViewById(R.id.tab_layout);
        reportVp= (ViewPager) v.findViewById(R.id.vp_report);

        ArrayList<String> strings = new ArrayList<>();
        strings.add("dailylist");
        strings.add("weeklylist");
        strings.add("monthlylist");
        strings.add("tasklist");

        for (int i = 0; i < strings.size(); i++) {
            ReportFragment reportFragment=new ReportFragment();
            Bundle bundle=new Bundle();
            bundle.putString("class",strings.get(i));
            reportFragment.setArguments(bundle);
            bundle.putInt("type",0);
            reportFragments.add(reportFragment);
        }



        // The child fragment manager keeps the pages scoped to this fragment, since they live
        // nested inside it.
        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);

        reportVp.setAdapter(fragmentAdapter);
        // setupWithViewPager creates the tabs from the adapter, so the getTabAt calls below only
        // find tabs after this runs; indexes 0 to 3 assume one tab per entry of reportFragments.
        tabLayout.setupWithViewPager(reportVp);

        //设置tab标签文字
        tabLayout.getTabAt(0).setText("日报");
        tabLayout.getTabAt(1).setText("周报");
        tabLayout.getTabAt(2).setText("月报");
        tabLayout.getTabAt(3).setText("任务");

        ReportUtils.reflex(tabLayout,12);
    }

    /**
     * 设置当前查看未读成员的Index
     */
    public void setIndexNoRead(){
        // Needs initView to have run so reportVp exists; the cast holds because every entry added
        // to reportFragments is a ReportFragment.
        ReportFragment reportFragment= (ReportFragment) reportFragments.get(reportVp.getCurrentItem());
        reportFragment.setIndexNoRead();
    }

    /**
     * 设置选中为任务标签
     */
    public void setChoiseIndex(){
        // Position 3 is the fourth page, the one built from "tasklist" and labelled 任务.
        reportVp.setCurrentItem(3);
    }
}
