/*
 * Shows a paged list of approval items, fetched from the workflow handler with tabIndex 0, in a
 * pull-to-refresh scroll view. First creation, pull-down and the refresh broadcast load page 1
 * with the filters cleared. Pull-up loads the next page with the current filters, and the static
 * setSreen reloads page 1 with new filters. Every response reaches onSuccess or onFailure, and
 * setContent adds rows to setApproval, the list the adapter reads.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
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

@SuppressLint("HandlerLeak")
public class FragmentApprovalAll extends NoBarBaseFragment implements OnItemClickListener, OnRefreshListener2<ScrollView> {

	private ListViewScroll gencenter_list;
	private ApprovalAllAdapter adapter;
	private PullToRefreshScrollView mScrollView;

	private List<Approval> setApproval;
	/**
	 * Set to 1 the first time a successful load leaves the list empty, so the Apply broadcast in
	 * setContent fires at most once per instance.
	 */
	private int isInit;
	/**
	 * 1-based page number sent to the server; pull-up raises it before the request and onFailure
	 * lowers it back.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;

	/**
	 * Overwritten in every onCreate, so setSreen acts on the most recently created instance and
	 * does nothing if no instance is currently alive.
	 */
	private static FragmentApprovalAll mContext;
	private boolean isRgeister;
	/**
	 * Filters sent with every request; initData blanks them on page 1, while searchData and
	 * setSreen keep them.
	 */
	private String mSearchEdit = "";
	private String starttime = "";
	private String endtime = "";

	/**
	 * Registered in onResume through regFilter; a matching broadcast reloads page 1, which also
	 * clears the filters.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {
			if (intent.getAction().equals("com.mobile.cloudcubic.refresh.all")) {
				pageIndex = 1;
				initData();
			}
		}
	};

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
							@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_coordination_process_approval_all_main, container, false);

		// The list must exist before initView, because the adapter is built around this same
		// instance and later reads the rows added to it.
		setApproval = new ArrayList<Approval>();
		mContext = this;
		initView(view);
		initData();
		return view;
	}

	/**
	 * 获取审批信息
	 */
	private void initData() {
		// Page 1 means a fresh load, so the filters are dropped, while later pages keep them so
		// paging stays within a filtered result. For example, after setSreen with a keyword,
		// pull-up requests page 2 with that keyword, but pull-down returns to an unfiltered page
		// 1.
		if (pageIndex == 1) {
			mSearchEdit = "";
			starttime = "";
			endtime = "";
		}
		setLoadingDiaLog(true);
		Map<String, String> map = new HashMap<>();
		map.put("starttime", starttime);
		map.put("endtime", endtime);
		map.put("keyWord", mSearchEdit);
		// Request code 355 comes back in onSuccess and onFailure; the filters go in the POST body
		// and the paging goes in the query string.
		HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=0&pageindex="
				+ pageIndex + "&pageSize=" + pageSize, 355, map, this);
	}

	/**
	 * 搜索相关
	 */
	private void searchData() {
		// Same request as initData but without clearing the filters, so the values set by setSreen
		// reach the server on page 1.
		setLoadingDiaLog(true);
		Map<String, String> map = new HashMap<>();
		map.put("starttime", starttime);
		map.put("endtime", endtime);
		map.put("keyWord", mSearchEdit);
		HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=0&pageindex="
				+ pageIndex + "&pageSize=" + pageSize, 355, map, this);
	}

	/**
	 * 设置筛选内容
	 */
	public static void setSreen(String mSearch, String starttime, String endtime) {
		if (mContext == null) {
			return;
		}
		mContext.mSearchEdit = mSearch;
		mContext.starttime = starttime;
		mContext.endtime = endtime;
		mContext.pageIndex = 1;
		mContext.searchData();
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Ends the pull indicator for both pull-down and pull-up before the rows are applied.
		mScrollView.onRefreshComplete();
		setContent(result);
	}

	@Override
	public void onFailure(Object result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Undoes the increment from onPullUpToRefresh: if loading page 3 fails, pageIndex returns
		// to 2, so the next pull-up asks for page 3 again.
		if (pageIndex > 1) {
			pageIndex--;
		}
		ToastUtils.showShortToast(getContext(), Config.RequestFailure);
	}

	@Override
	public void onResume() {
		super.onResume();
		regFilter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRgeister) {
			getActivity().unregisterReceiver(mReceiver);
		}
		// Clears the static reference only if it still points here, so a newer instance stays
		// reachable through setSreen.
		if (mContext == this) {
			mContext = null;
		}
	}

	public void regFilter() {
		// onResume runs on every return to the fragment, and this flag stops the receiver from
		// being registered more than once.
		if (isRgeister) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mobile.cloudcubic.refresh.all");
		BRConstants.registerReceiverActivity(getActivity(), mReceiver, filter);
		isRgeister = true;
	}

	private void initView(View v) {
		gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, and they map to onPullDownToRefresh and
		// onPullUpToRefresh.
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);

		adapter = new ApprovalAllAdapter(getActivity(), setApproval, R.layout.home_coordination_process_approval_item);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ApprovalDetailsActivity.class);
		// The click position indexes setApproval directly, since the adapter shows those rows in
		// order.
		intent.putExtra("id", setApproval.get(position).id);
		getActivity().startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageIndex++;
		initData();
	}

	/**
	 * 设置内容
	 */
	private void setContent(String result) {
		JSONObject object = Utils.jsonIsTrue(result);
		// Only status 200 changes the list; any other status shows the server's msg and leaves the
		// rows and pageIndex as they are.
		if (object.getIntValue("status") == 200) {
			// Page 1 replaces the list and later pages append to it, so two pages of 20 rows leave
			// 40 entries.
			if (pageIndex == 1) {
				setApproval.clear();
			}
			JSONObject obj = JSON.parseObject(object.getString("data"));
			JSONArray array = JSON.parseArray(obj.getString("rows"));
			// A missing or empty rows array adds nothing, but the adapter is still notified, so a
			// cleared page 1 shows as empty.
			if (null != array && array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					obj = JSON.parseObject(array.get(i).toString());
					Approval entity = new Approval();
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
			adapter.notifyDataSetChanged();
			// Runs only on the first empty result, and broadcasts Apply once if the activity is
			// still attached.
			if (isInit == 0 && setApproval.size() == 0) {
				isInit = 1;
				if (getActivity() != null) {
					BRConstants.sendBroadcastActivity(getActivity(), new String[] { "Apply" });
				}
			}
		} else {
			DialogBox.alertFins(getActivity(), object.getString("msg"));
		}
	}
}
