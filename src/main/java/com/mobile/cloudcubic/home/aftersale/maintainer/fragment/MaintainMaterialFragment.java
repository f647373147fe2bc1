/*
 * Shows one page of repair materials: a pull-to-refresh scroll view holding a filter tab bar and a
 * ListView. The ListView is backed by a MaterialAdapter over a list that starts empty. The root
 * view is inflated once and kept across view recreation. onDestroyView detaches it from its old
 * parent so that the next onCreate can hand it back. Subclasses change only whether rows carry
 * checkboxes, through checkable.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.fragment;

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

/**
 * 维修所需材料的列表（一个材料类别一页）。
 * 查看维修材料 CheckMaintainMaterialFragment 继承本类，只改行是否带勾选框。
 */
public class MaintainMaterialFragment extends LazyFragment implements ScreenTermTabView.onScreenTabCick, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Cached root view. Once it is non-null, later onCreate calls skip both the inflate and
     * initView and return this same view.
     */
    private View v;
    private PullToRefreshScrollView pullScrollview;
    private ScreenTermTabView tabBtn;
    private ListView serviceLv;
    private MaterialAdapter adapter;
    private ArrayList<ServiceMaterialInfo> list = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.home_after_sale_serviceman_material_fragment, null);
            initView();
        }
        return v;
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH allows pulling both down and up, which matches the two refresh callbacks
        // below.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        tabBtn = (ScreenTermTabView) v.findViewById(R.id.tabBtn_view);
        tabBtn.setContent("全部品牌", "全部分类", "", "全部产地");
        tabBtn.setSettingTable(1, 1, 0, 1);
        tabBtn.setOnTabClick(this);
        serviceLv = (ListView) v.findViewById(R.id.lv_service);
        // checkable() is read once, here, when the adapter is built. Existing rows do not follow a
        // later change in its result.
        adapter = new MaterialAdapter(getActivity(), list, checkable());
        serviceLv.setAdapter(adapter);
    }

    /** 行是否带勾选框 */
    protected boolean checkable() {
        return false;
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
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshScrollView) {
        // Ends the refresh indicator at once so a pull never leaves the spinner running.
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshScrollView) {
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root may still be attached to the previous container. Removing it lets
        // onCreate return it to a new container without the "child already has a parent" error.
        if (v != null && v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
