/*
 * Lists after-sale service entries for the owner in a ListView inside a pull-to-refresh scroll
 * view, under a tab bar labelled for status and time. The root view is inflated once and cached,
 * so later onCreate calls return the same tree; onDestroyView detaches that tree from its old
 * parent so it can be attached again. The rows are ten hard-coded ServiceInfo entries bound
 * through OwnerInfoAdapter. Tapping a row opens one of three screens, chosen by the row position
 * modulo 3.
 */
package com.mobile.cloudcubic.home.aftersale.owner.fragment;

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
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerConsultActivity;
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerMaintainActivity;
import com.mobile.cloudcubic.home.aftersale.owner.adapter.OwnerInfoAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceManDetailSendActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;

public class OwnerFragment extends LazyFragment implements ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Kept across onDestroyView, so the views, data and adapter are built only once per fragment
     * instance.
     */
    private View v;
    private ScreenTermTabView tabBtn;
    private ListView serviceLv;
    /**
     * Shared with the adapter by reference and filled once in initView.
     */
    private ArrayList<ServiceInfo> list = new ArrayList<>();
    private OwnerInfoAdapter adapter;
    PullToRefreshScrollView pullScrollview;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire up the views only the first time; later calls reuse the cached tree,
        // and initView does not run again.
        if (v == null) {
            v = inflater.inflate(R.layout.home_after_maintainer_serviceman_fragment, null);
            initView();
        }
        return v;
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled on the next line, and each refresh is completed at once
        // in the callbacks below.
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        tabBtn = (ScreenTermTabView) v.findViewById(R.id.tabBtn_view);
        tabBtn.setContent("状态", "", "", "时间");
        tabBtn.setSettingTable(1, 0, 0, 1);
        tabBtn.setOnTabClick(OwnerFragment.this);

        serviceLv = (ListView) v.findViewById(R.id.lv_service);
        // Ten identical entries, so item clicks can reach all three branches of onItemClick.
        for (int i = 0; i < 10; i++) {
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
    public void onDestroyView() {
        super.onDestroyView();
        // A view that still has a parent cannot be added to another container, so the cached root
        // is removed from its old one before onCreate hands it back next time.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Rows cycle through three screens. Positions 0, 3, 6 and 9 open OwnerMaintainActivity; 1,
        // 4 and 7 open OwnerConsultActivity with serviceType 1; 2, 5 and 8 open
        // ServiceManDetailSendActivity with a title extra. ListView positions are never negative,
        // so the default branch is not reached.
        switch (position % 3) {
            case 0:
                intent = new Intent(getActivity(), OwnerMaintainActivity.class);
                break;
            case 1:
                intent = new Intent(getActivity(), OwnerConsultActivity.class);
                intent.putExtra("serviceType", 1);
                break;
            case 2:
                intent = new Intent(getActivity(), ServiceManDetailSendActivity.class);
                intent.putExtra("title", "维修详情");
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Nothing is reloaded; completing at once resets the pull state.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
