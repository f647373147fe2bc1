/*
 * Shows the complaint list as a pull-to-refresh screen with a status/time tab bar above a list of
 * identical sample rows, and tapping any row opens the screen returned by rowTarget(). The root
 * view is inflated once and cached in v, so each later onCreate returns the same tree.
 * onDestroyView detaches that tree from its parent so it can be attached again. Each pull, from
 * either end, ends the refresh at once, so the rows come only from the sample data added in
 * initView.
 */
package com.mobile.cloudcubic.home.aftersale.complaint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.complaint.activity.ComplaintDealActivity;
import com.mobile.cloudcubic.home.aftersale.owner.adapter.OwnerInfoAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;

/**
 * 投诉管理
 */
public class ComplaintFragment extends LazyFragment implements ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Cached root view: null until the first onCreate, then kept for the fragment's life and
     * reused each time the view is recreated.
     */
    private View v;
    PullToRefreshScrollView pullScrollview;
    private ScreenTermTabView tabBtn;
    private ListView serviceLv;
    private OwnerInfoAdapter adapter;
    /**
     * Backs the adapter; because initView runs only while v is null, the sample rows are appended
     * once per fragment instance and do not pile up on view recreation.
     */
    private ArrayList<ServiceInfo> list = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only on the first call is what lets the cached view be returned later, which
        // in turn relies on onDestroyView having removed it from its old parent.
        if (v == null) {
            v = inflater.inflate(R.layout.home_after_maintainer_serviceman_fragment, null);
            initView();
        }
        return v;
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH enables pulling from the top and the bottom, which dispatches to
        // onPullDownToRefresh and onPullUpToRefresh through the listener set just above.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        //状态筛选
        tabBtn = (ScreenTermTabView) v.findViewById(R.id.tabBtn_view);
        tabBtn.setContent("状态", "", "", "时间");
        // Pairs with setContent by position: the first and fourth slots get a label and 1, the
        // middle two an empty label and 0, so change both calls together.
        tabBtn.setSettingTable(1, 0, 0, 1);
        tabBtn.setOnTabClick(this);
        serviceLv = (ListView) v.findViewById(R.id.lv_service);
        // With the default sampleRows() of 10 this adds 10 identical rows; a subclass can change
        // the count.
        for (int i = 0; i < sampleRows(); i++) {
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.content = "这个是内容";
            serviceInfo.time = "2018-12-12 10:10";
            serviceInfo.title = "这个是标题";
            list.add(serviceInfo);
        }
        adapter = new OwnerInfoAdapter(getActivity(), list);
        serviceLv.setAdapter(adapter);
        serviceLv.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onSuccess(String result, int type) {

    }

    @Override
    public void onFailure(Object error, int type) {

    }

    @Override
    public void tabLeft() {

    }

    @Override
    public void tabCenter() {

    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position is ignored, so every row opens the same target with no extras.
        Intent intent = new Intent(getActivity(), rowTarget());
        startActivity(intent);
    }

    /** 占位行数与点行打开的页面（维修员的 MaintainerFragment 继承本类时改这两项） */
    protected int sampleRows() {
        return 10;
    }

    protected Class<?> rowTarget() {
        return ComplaintDealActivity.class;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshScrollView) {
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshScrollView) {
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is re-added on the next onCreate, and a view that still has a parent
        // cannot be added to another one.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
