/*
 * Shows the signed-in user's pending approvals as a paged list, with pull-down to reload and
 * pull-up to load the next page. initData or searchData posts the current page and filters to the
 * workflow handler. The reply comes back through onSuccess or onFailure, and setContent turns its
 * rows into Approval entries in setApproval, which the adapter renders. pageIndex is shared by
 * every path: callers set it before a request, and it is rolled back when a later page fails. A
 * refresh broadcast, or the static setSreen called from MineApprovalFragment, restarts the list at
 * page 1.
 */
package com.mobile.cloudcubic.home.coordination.process.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * 待办审批
 */
@SuppressLint("HandlerLeak")
public class FragmentApprovalPending extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private ApprovalAllAdapter adapter;
    /**
     * Backing list shared with the adapter; setContent clears it on page 1 and appends to it on
     * later pages, then notifies the adapter.
     */
    private List<Approval> setApproval;
    /**
     * pageIndex is the 1-based page sent as pageindex; pageSize fixes each request at 20 rows.
     */
    private int pageSize = 20, pageIndex;
    /**
     * Set once the receiver is registered, so repeated onResume calls do not register it again and
     * onDestroy unregisters only what was registered.
     */
    private boolean isRgeister;
    /**
     * Search filters sent as keyWord, starttime and endtime; initData resets them to empty strings
     * on page 1.
     */
    private String mSearchEdit = "", starttime = "", endtime = "";
    /**
     * Static reference to the most recently created instance; setSreen writes its filters into
     * this instance.
     */
    private static FragmentApprovalPending mContext;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_coordination_process_approval_all_main, container, false);
        setApproval = new ArrayList<>();
        mContext = this;
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // First load always starts at page 1 with an emptied list.
        pageIndex = 1;
        setApproval.clear();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Resetting on page 1 means a pull-down or a refresh broadcast drops any active search,
        // while pull-up (page 2 and on) keeps the filters, so later pages continue the same
        // search.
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
        // Page and size go in the query string and the filters in the POST body; 355 comes back as
        // the type argument of onSuccess or onFailure on this fragment.
        HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=1&pageindex=" + pageIndex + "&pageSize="
                + pageSize, 355, params, this);
    }

    /**
     * 搜索查询数据
     */
    private void searchData() {
        // Same request as initData, but the filters are not reset, so a search keeps its keyword
        // and dates on page 1.
        setLoadingDiaLog(true);
        //添加参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        params.put("keyWord", mSearchEdit);
        HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=1&pageindex=" + pageIndex + "&pageSize="
                + pageSize, 355, params, this);
    }

    /**
     * Stores the filters on the current instance, returns to page 1 and uses searchData, so they
     * survive the page-1 reset in initData.
     */
    public static void setSreen(String mSearch, String starttime, String endtime) {
        mContext.mSearchEdit = mSearch;
        mContext.starttime = starttime;
        mContext.endtime = endtime;
        mContext.pageIndex = 1;
        mContext.searchData();
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh indicator whether the request came from a pull-down, a pull-up
        // or neither.
        mScrollView.onRefreshComplete();
        setContent(result);
    }

    @Override
    public void onFailure(Object result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the pull-up increment: if page 3 fails, pageIndex goes back to 2, so the next
        // pull-up asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getContext(), Config.RequestFailure);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            // Another screen sends this action to reload page 1 without filters.
            if (intent.getAction().equals("com.mobile.cloudcubic.refresh.pending")) {
                pageIndex = 1;
                initData();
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
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    // 注册接收广播方法
    private void regFilter() {
        if (isRgeister) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.cloudcubic.refresh.pending");
        BRConstants.registerReceiverActivity(getActivity(), mReceiver, filter);
        isRgeister = true;
    }

    private void initView(View v) {
        gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);//滚动刷新View
        // BOTH enables pull-down and pull-up, so both onPullDownToRefresh and onPullUpToRefresh
        // can fire.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        adapter = new ApprovalAllAdapter(getActivity(), setApproval, R.layout.home_coordination_process_approval_item);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ApprovalDetailsActivity.class);
        // The position indexes setApproval directly, because the adapter was built on that same
        // list.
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
        // Advances to the next page; setContent or onFailure rolls it back if the page fails.
        pageIndex++;
        initData();
    }

    /**
     * 给Adapter重新赋值
     */
    private void setContent(String result) {
        JSONObject jsonPublic = Utils.jsonIsTrue(result);
        // A non-200 status rolls back a pull-up page the same way onFailure does, then shows the
        // server's msg.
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
            // data holds a JSON object in string form, whose rows field is the array of approvals.
            // An empty or missing array clears the list on page 1 and adds nothing on later pages.
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonPublic.getString("data")).getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    Approval entity = new Approval();
                    // getIntValue yields 0 when id or status is missing.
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
