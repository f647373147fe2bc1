package com.mobile.cloudcubic.home.aftersale.maintainer.fragment;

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
import com.mobile.cloudcubic.home.aftersale.maintainer.activity.MaintainerInfoActivity;
import com.mobile.cloudcubic.home.aftersale.owner.adapter.OwnerInfoAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;

/**
 * 维修员的维修单列表（一个状态一页）；点一行打开维修详情 MaintainerInfoActivity。
 */
public class MaintainerFragment extends LazyFragment implements ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private View v;
    private PullToRefreshScrollView pullScrollview;
    private ScreenTermTabView tabBtn;
    private ListView serviceLv;
    private OwnerInfoAdapter adapter;
    private ArrayList<ServiceInfo> list = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.home_after_maintainer_serviceman_fragment, null);
            initView();
        }
        return v;
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        tabBtn = (ScreenTermTabView) v.findViewById(R.id.tabBtn_view);
        tabBtn.setContent("状态", "", "", "时间");
        tabBtn.setSettingTable(1, 0, 0, 1);
        tabBtn.setOnTabClick(this);
        serviceLv = (ListView) v.findViewById(R.id.lv_service);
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
        startActivity(new Intent(getActivity(), MaintainerInfoActivity.class));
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
        if (v != null && v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
