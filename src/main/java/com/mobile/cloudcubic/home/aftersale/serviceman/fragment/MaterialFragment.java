/*
 * Shows a pull-to-refresh list of material items under a filter tab bar, with the list's mode
 * taken from the fragment arguments. onCreate reads materialType and materialCheckType on every
 * call, but it inflates and fills the list only while the cached root v is null, so the adapter
 * keeps the flag from the first call. The list holds ten in-memory items. Tab clicks, loadData and
 * the network callbacks do nothing, and both refresh directions end at once.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.MaterialAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceMaterialInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;

public class MaterialFragment extends LazyFragment implements ScreenTermTabView.onScreenTabCick, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private View v;
    private int type;
    private ScreenTermTabView tabBtn;
    private ListView serviceLv;
    private ArrayList<ServiceMaterialInfo> list = new ArrayList<>();
    private MaterialAdapter adapter;
    private int classType;
    PullToRefreshScrollView pullScrollview;

    public MaterialFragment() {
    }

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before the cache check, so these fields track the latest arguments even when the
        // view is reused.
        type = getArguments().getInt("materialType");
        classType = getArguments().getInt("materialCheckType");
        if (v == null) {
            v = inflater.inflate(R.layout.home_after_sale_serviceman_material_fragment, null);
            initView();
        }
        return v;
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH enables pull-down and pull-up, which are routed to the two OnRefreshListener2
        // methods below.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        tabBtn = (ScreenTermTabView) v.findViewById(R.id.tabBtn_view);
        tabBtn.setContent("全部品牌", "全部分类", "", "全部产地");
        // The flags line up with the four labels above; the 0 sits in the third slot, whose label
        // is empty.
        tabBtn.setSettingTable(1, 1, 0, 1);
        tabBtn.setOnTabClick(this);

        serviceLv = (ListView) v.findViewById(R.id.lv_service);

        //假数据
        for(int i = 0; i<10; i++){
            // Ten iterations add ten separate objects with identical field values, so the list
            // shows ten rows.
            ServiceMaterialInfo serviceInfo = new ServiceMaterialInfo();
            serviceInfo.size = "55";
            serviceInfo.model = "X型";
            serviceInfo.title = "这个是标题";
            serviceInfo.count = "X99";
            list.add(serviceInfo);
        }
        // MaterialAdapter gets true only when materialType is 5.
        adapter = new MaterialAdapter(getActivity(), list,type==5);
        serviceLv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onSuccess(String result, int tag) {

    }

    @Override
    public void onFailure(Object error, int tag) {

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
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Nothing is fetched, so the refresh is marked complete immediately to reset the pull
        // indicator.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
