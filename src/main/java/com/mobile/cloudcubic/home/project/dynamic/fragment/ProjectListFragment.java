/*
 * Shared base for project tabs that show one pull-to-refresh list filled from a single GET
 * request. onCreate inflates the subclass layout and reads projectId from the "id" argument before
 * it calls createAdapter, so projectId and datas are already set when createAdapter and, later,
 * dataUrl run. getData sends dataUrl() with request code 355. onSuccess checks the status, clears
 * datas, fills it with parseRow for each element of data.rows, and then notifies the adapter. Row
 * clicks arrive at onItemClick, which does nothing unless a subclass overrides it.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情各页共用的列表页：下拉刷新的列表，请求 data.rows 并逐行读成实体；
 * 子类给出布局、适配器、请求地址、行的读法和点击。参数 "id" 为项目(或分类)id。
 */
public abstract class ProjectListFragment<T> extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    protected PullToRefreshScrollView mScrollView;
    protected ListViewScroll gencenter_list;
    /**
     * Handed to the adapter by reference and refilled in place on every successful load;
     * subclasses index it by row position.
     */
    protected List<T> datas = new ArrayList<>();
    protected BaseAdapter mAdapter;
    /**
     * Read from the "id" argument in onCreate; it stays 0 when there are no arguments.
     */
    protected int projectId;

    // 页面布局
    protected abstract int layoutId();

    // 列表适配器
    protected abstract BaseAdapter createAdapter();

    // 列表的请求地址
    protected abstract String dataUrl();

    // 把一行读成实体
    protected abstract T parseRow(JSONObject obj);

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutId() must provide views with ids gencenter_list and pullScrollview, since both are
        // looked up in the inflated view.
        View view = inflater.inflate(layoutId(), container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("id");
        }
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        // Created only after projectId is set, so a subclass adapter or URL can use it.
        mAdapter = createAdapter();
        gencenter_list.setAdapter(mAdapter);
        // The fragment itself is the click listener, so subclasses only need to override
        // onItemClick.
        gencenter_list.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    protected void getData() {
        setLoadingDiaLog(true);
        // dataUrl() is called on every load, so a changed projectId is picked up by the next
        // refresh.
        _Volley().volleyRequest_GET(dataUrl(), 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up does no paging; it only ends the refresh state.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The loading UI is cleared before the code and status checks, so it closes on every
        // success callback.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // On a non-200 status the message is shown and datas is not cleared, so the old rows
            // stay.
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                return;
            }
            datas.clear();
            JSONArray rows = rows(result);
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    // Rows are added in server order, one parseRow result for each array element.
                    datas.add(parseRow(rows.getJSONObject(i)));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 回应里 data.rows 的数组（没有时为 null） */
    public static JSONArray rows(String result) {
        // Static so other screens can reuse the same data.rows extraction. It parses the whole
        // response, takes data as text and parses that again; it returns null when data is absent,
        // and when data has no rows field.
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        return data == null ? null : JSON.parseArray(data.getString("rows"));
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Ends loading and keeps the current rows; reporting the failure is handed to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), obj);
    }

    /**
     * The default ignores row clicks; OrderFormFragment overrides it to open a detail screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
