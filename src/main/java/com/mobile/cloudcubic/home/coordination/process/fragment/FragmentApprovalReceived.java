/*
 * Shows one of two approval lists, chosen by the id argument. An id of 1 requests tabIndex 4 (CC
 * work); any other id, including the 0 left when no arguments are set, requests tabIndex 3
 * (archived approvals). Paging works like the pending list: initData or searchData posts the page
 * and filters, and onSuccess passes the reply to setContent, which fills setApproval for the
 * adapter. Searches arrive either through the static setSreen, which reaches only the last created
 * instance, or through a local "Search" broadcast that every registered instance receives and
 * filters by type. onResume registers both receivers, and onDestroy unregisters them and clears
 * the static reference.
 */
package com.mobile.cloudcubic.home.coordination.process.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalAllAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 归档审批 / 抄送工作（id 为 1 时为抄送工作）
 */
@SuppressLint("HandlerLeak")
public class FragmentApprovalReceived extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    //视图的声明
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private ApprovalAllAdapter adapter;
    private List<Approval> setApproval;
    /**
     * id picks the list (1 for CC, otherwise archive); pageIndex is the 1-based page, and pageSize
     * fixes each request at 20 rows.
     */
    private int id, pageSize = 20, pageIndex;
    /**
     * Guards regFilter, so the global and local receivers are registered once and onDestroy
     * unregisters them only after registration.
     */
    private boolean isRgeister;
    private String mSearchEdit = "", starttime = "", endtime = "";
    /**
     * Holds only the most recently created instance. MineApprovalFragment creates two, so setSreen
     * reaches just one of them, and its id check decides whether that one acts.
     */
    private static FragmentApprovalReceived mContext;

    /**
     * Stores id in the arguments, so it is read back in onCreate and kept with the fragment's
     * saved arguments.
     */
    public static FragmentApprovalReceived newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        FragmentApprovalReceived fragment = new FragmentApprovalReceived();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_coordination_process_approval_all_main, container, false);
        Bundle bundle = this.getArguments();
        // With no arguments, id stays 0 and the fragment shows the archive list.
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        setApproval = new ArrayList<>();
        mContext = this;
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // Unlike the pending list, the list is not cleared here; setContent replaces it when page
        // 1 succeeds.
        pageIndex = 1;
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A page-1 load drops any search, so pull-down and the refresh broadcast show the
        // unfiltered list, while pull-up keeps the filters for later pages.
        if (pageIndex == 1) {
            mSearchEdit = "";
            starttime = "";
            endtime = "";
        }
        setLoadingDiaLog(true);
        //添加参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        params.put("keyWord", mSearchEdit);
        // id 1 sends tabIndex=4, and anything else sends tabIndex=3; the rest of the URL and the
        // 355 request code are the same for both lists.
        if (id == 1) {
            HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=4&pageindex=" + pageIndex + "&pageSize="
                    + pageSize, 355, params, this);
        } else {
            HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=3&pageindex=" + pageIndex + "&pageSize="
                    + pageSize, 355, params, this);
        }
    }

    /**
     * 搜索查询数据
     */
    private void searchData() {
        // Keeps the filters already stored, unlike initData, so a search is not reset on page 1.
        setLoadingDiaLog(true);
        //添加参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        params.put("keyWord", mSearchEdit);
        // The same id-to-tabIndex choice as in initData, so a search stays on the list this
        // instance shows.
        if (id == 1) {
            HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=4&pageindex=" + pageIndex + "&pageSize="
                    + pageSize, 355, params, this);
        } else {
            HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=3&pageindex=" + pageIndex + "&pageSize="
                    + pageSize, 355, params, this);
        }
    }

    public static void setSreen(String mSearch, String starttime, String endtime, int type) {
        // The filters are stored and reloaded only for the matching list.
        if (mContext == null || mContext.id != type) {
            return;
        }
        mContext.mSearchEdit = mSearch;
        mContext.starttime = starttime;
        mContext.endtime = endtime;
        mContext.pageIndex = 1;
        mContext.searchData();
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        setContent(result);
    }

    @Override
    public void onFailure(Object result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolls back a failed pull-up: a failed page 4 sets pageIndex to 3, so the next pull-up
        // asks for page 4 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getContext(), Config.RequestFailure);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            // The refresh action reloads page 1 without filters, for either list.
            if (intent.getAction().equals("com.mobile.cloudcubic.refresh.Received")) {
                pageIndex = 1;
                initData();
            } else if (intent.getAction().equals("Search") && id == intent.getIntExtra("type", 0)) {
                // Every live instance receives Search. Only the instance whose id equals type
                // stores the filters and reloads. A missing type defaults to 0, which selects the
                // archive list.
                mSearchEdit = intent.getStringExtra("searchStr");
                starttime = intent.getStringExtra("starttime");
                endtime = intent.getStringExtra("endtime");
                pageIndex = 1;
                searchData();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //注册广播
        regFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRgeister) {
            // Both registrations are undone, matching the two made in regFilter.
            getActivity().unregisterReceiver(mReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
        // The reference is cleared only if it still points here, so destroying an older instance
        // does not drop a newer one.
        if (mContext == this) {
            mContext = null;
        }
    }

    // 注册接收广播方法
    private void regFilter() {
        if (isRgeister) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.cloudcubic.refresh.Received");
        // The refresh action is registered through BRConstants, and the "Search" action with
        // LocalBroadcastManager, so a search is received only from in-app local broadcasts.
        BRConstants.registerReceiverActivity(getActivity(), mReceiver, filter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter("Search"));
        isRgeister = true;
    }

    private void initView(View v) {
        gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);//滚动刷新View
        // BOTH enables pull-down reload and pull-up paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        adapter = new ApprovalAllAdapter(getActivity(), setApproval, R.layout.home_coordination_process_approval_item);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ApprovalDetailsActivity.class);
        // The position indexes setApproval, the list the adapter was built on.
        intent.putExtra("id", setApproval.get(position).id);
        getActivity().startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page; a failure in onFailure or setContent takes it back.
        pageIndex++;
        initData();
    }

    /**
     * 给Adapter重新赋值
     */
    private void setContent(String result) {
        JSONObject jsonPublic = Utils.jsonIsTrue(result);
        // A non-200 status undoes a pull-up page and shows the server's msg in a dialog.
        if (jsonPublic.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonPublic.getString("msg"));
        } else {
            //处理已经存在的实体
            if (pageIndex == 1) {
                setApproval.clear();
            }
            // data is a JSON string whose rows field holds the array. If rows is missing or empty,
            // the adapter is still notified, so a page-1 result shows an empty list.
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonPublic.getString("data")).getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    Approval entity = new Approval();
                    // getIntValue yields 0 for a missing id or status.
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("workName");
                    entity.urlHead = obj.getString("icon");
                    entity.content = obj.getString("remarks");
                    entity.formId = obj.getString("formId");
                    entity.isColor = obj.getIntValue("status");
                    entity.time = obj.getString("time");
                    setApproval.add(entity);
                }
            }
            // 更新列表里面的数据
            adapter.notifyDataSetChanged();
        }
    }
}
