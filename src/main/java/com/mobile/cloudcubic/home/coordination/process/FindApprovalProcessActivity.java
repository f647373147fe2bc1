/*
 * Shows the approval nodes of one workflow. The flow id from the launching Intent goes into a
 * fixed GET url, which is fetched on creation and again on each pull-down. The reply, tagged with
 * request code 355, is parsed by Bind into FlowItem rows held in flowList. flowList is the same
 * list instance given to ChangeApprovalAdapter, so Bind fills it in place and notifies the
 * adapter. The layout's money views are hidden, and pull-up loads nothing more.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeApprovalAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/** 
 * @description 查看流程进度
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class FindApprovalProcessActivity extends BaseActivity {
	private TextView addreduceTx,moneyTitleTx,moneyFullTx,moneyCount;
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;//进度图
	private ChangeApprovalAdapter adapter; 
	// Created once in onCreate and handed to the adapter; it must only be cleared and refilled,
	// never reassigned, or the adapter would keep showing the old list.
	private List<FlowItem> flowList;
	private String url;
	private int flowId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// A missing extra yields 0, which still goes into the url as flowid=0.
		flowId = getIntent().getIntExtra("flowId", 0);
		addreduceTx = (TextView)findViewById(R.id.addreduce_project_tx);
		moneyTitleTx = (TextView)findViewById(R.id.money_title_tx);
		moneyFullTx = (TextView)findViewById(R.id.money_full_tx);
		moneyCount = (TextView)findViewById(R.id.money_count);
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
		addreduceTx.setText(getIntent().getStringExtra("title"));
		moneyTitleTx.setVisibility(View.GONE);
		moneyFullTx.setVisibility(View.GONE);
		moneyCount.setVisibility(View.GONE);
		// Built once, so every refresh reuses this url and the flow id cannot change while the
		// screen is open.
		url = "/mobilehandle/workflow/workflowhandle.ashx?action=workflownode&flowid="+flowId;
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		flowList = new ArrayList<FlowItem>();
		adapter = new ChangeApprovalAdapter(this, flowList,R.layout.home_coordination_process_approval_details_item);
		gencenter_list.setAdapter(adapter);
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//下拉刷新
				getData(url);//刷新
			}

			// Pull-up only ends the refreshing state because the whole node list comes back in one
			// request.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//上拉查看更多
				mScrollView.onRefreshComplete();
			}
		});
		getData(url);
	}
	
	private void getData(String url){
		setLoadingDiaLog(true);
		// 355 is the request code passed back to onSuccess and onFailure; onSuccess only handles
		// replies carrying it.
		_Volley().volleyRequest_GET(url, 355, this);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_change_projectchangeprocess_main);
	}

	@Override
	protected String setTitleString() {
		return "流程审批人";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {}
	
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Both callbacks end the pull-to-refresh state so the view does not stay refreshing after
		// either outcome.
		mScrollView.onRefreshComplete();
		if(code == 355){
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status") == 200){
				// Old rows are dropped only on status 200; on any other status the previous list
				// stays visible behind the alert.
				flowList.clear();
				Bind(result);
			}else{
				DialogBox.alertFins(this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, obj);
	}
	
	/**
	 * 数据绑定
	 * */
	public void Bind(String json){
		// Reads data.row by re-parsing each nested value from its string form; if row is missing
		// or empty nothing is added, but the adapter is still notified below, which is how a list
		// cleared in onSuccess redraws as empty.
		JSONArray flowRows = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("row"));
		if(flowRows != null && flowRows.size() > 0){
			for (int i=0;i<flowRows.size();i++) {
				JSONObject object = JSON.parseObject(flowRows.get(i).toString());
				if(object != null){
					FlowItem entity = new FlowItem();
					entity.NodeName = object.getString("nodeName");
					entity.isCurrentNode = object.getIntValue("isCurrentNode");//是否可审核
					entity.isAudit = object.getIntValue("isAudit");
					entity.userName = object.getString("auditUserName");
					// This reply carries only node name, current-node and audit flags and the
					// auditor, so the comment, time and image fields are set to empty values and
					// zero instead of being left null for the adapter.
					entity.ApprovalIdea = "";
					entity.addtime = "";
					entity.imagePath = new String[]{};
					entity.imgSum = 0;
					flowList.add(entity);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
