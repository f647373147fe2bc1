/*
 * Shows a paged list of worker sign-in records for one project, grouped by sign date in an
 * expandable list. Tapping a record or the top-right action opens a detail screen. onCreate reads
 * the intent extras, wires the pull-to-refresh view and the adapter around the shared fineList,
 * and loads page 1; pull-down resets to page 1 and pull-up advances pageIndex, both through
 * initData. Replies with code 355 reach MemberBind, which clears the list only on page 1, appends
 * date groups and re-expands them all. A failed or non-200 load steps pageIndex back, so the next
 * pull-up asks for the same page again.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.SignManhourListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourList;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourListEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 工人签到
 */
public class SignManhourListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,ExpandableListView.OnChildClickListener{
	
	/**
	 * Project id from the intent, 0 when absent; sent to the server as cspid and passed to the
	 * detail screen as a string.
	 */
	private int cspId;
	
	/** 上拉下拉刷新控件 */
	private PullToRefreshScrollView mScrollView;
	
	/**
	 * Forwarded only by the automatic detail launch in onCreate, not by onIntentClick or a child
	 * click.
	 */
	private int scancodeIntent;
	
	private MyExpandListView member_list;
	private SignManhourListAdapter mAdapter;
	/**
	 * Group list shared with the adapter; MemberBind changes it in place, so notifyDataSetChanged
	 * can redraw without handing the adapter a new list.
	 */
	private ArrayList<SignManhourList> fineList = new ArrayList<SignManhourList>();
	
	/**
	 * Set from each response's isSignIn but not read anywhere in this class.
	 */
	private int isSignIn;
	
	/**
	 * isWorker is set to "" in onCreate when missing, so the equals check there never meets null;
	 * mSearchEdit is sent as keyWord and is reset to "" only by pull-down.
	 */
	private String isWorker,mSearchEdit = "";
	
	/**
	 * 1-based page number; raised before a pull-up request and lowered again if that request
	 * fails.
	 */
	private int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		cspId = getIntent().getIntExtra("cspId", 0);
		scancodeIntent = getIntent().getIntExtra("scancodeIntent", 0);
		isWorker = getIntent().getStringExtra("isWorker");
		if(TextUtils.isEmpty(isWorker)){
			isWorker="";
		}
		
		member_list =(MyExpandListView) findViewById(R.id.gencenter_list);
		member_list.setEmptyText(this);
		//设置上拉加载和下拉刷新
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);
		mAdapter = new SignManhourListAdapter(this, fineList);
		member_list.setAdapter(mAdapter);
		member_list.setOnChildClickListener(this);
		
		initData();
		
		setOperationContent("签到");
		
		// When the caller passes isWorker "1", the detail screen for a new sign-in (empty exId and
		// signId) opens at once on top of this list, whose first load has already been started.
		if(isWorker.equals("1")){
			Intent intent = new Intent(this, SignManhourDetailsActivity.class);
			intent.putExtra("cspId", ""+cspId);
			intent.putExtra("exId", "");
			intent.putExtra("signId", "");
			intent.putExtra("isWorker", isWorker);
			intent.putExtra("scancodeIntent", scancodeIntent);
			startActivity(intent);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down drops any keyword and restarts from page 1, so MemberBind clears the old
		// groups.
		mSearchEdit = "";
		pageIndex = 1;
		initData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		pageIndex++;
		initData();
	}
	
	private void initData(){
		setLoadingDiaLog(true);
		Map<String,String> params = new HashMap<String,String>();
		params.put("keyWord", mSearchEdit);
		// Request code 355 routes the reply to MemberBind in onSuccess and tells onFailure to roll
		// back pageIndex.
		_Volley().volleyStringRequest_POST("/newmobilehandle/workerSign.ashx?action=list&cspid="+cspId+"&pageIndex="+pageIndex+"&pageSize="+Config.pageSize,355,params,this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_activity);
	}

	@Override
	protected String setTitleString() {
		return "工人签到";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Unlike the automatic launch in onCreate, this launch does not pass scancodeIntent.
		Intent intent = new Intent(this, SignManhourDetailsActivity.class);
		intent.putExtra("cspId", ""+cspId);
		intent.putExtra("exId", "");
		intent.putExtra("signId", "");
		intent.putExtra("isWorker", isWorker);
		startActivity(intent);
	}
	
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if(code == 355){
			MemberBind(result);
		}
	}
	
	@Override
	public void onFailure(Object obj, int code) {
		// The > 1 guard keeps a failed first page from driving pageIndex to 0.
		if (code == 355 && pageIndex > 1) {
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, obj);
	}
	
	public void MemberBind(String json) {
		 JSONObject jsonobj = Utils.jsonIsTrue(json);
		 if (jsonobj.getIntValue("status") == 200) {
			 // Only the first page replaces the list; later pages are appended to it.
			 if(pageIndex == 1){
				 fineList.clear();
			 }
			 JSONObject jsonData = JSON.parseObject(jsonobj.getString("data"));
			 if (null != jsonData) {
					isSignIn = jsonData.getIntValue("isSignIn");
					JSONArray group = JSON.parseArray(jsonData.getString("rows"));
					if(null!=group){
						for (int i = 0; i < group.size(); i++) {
							JSONObject groupObj =group.getJSONObject(i);
							SignManhourList fineEntity = new SignManhourList();
							//日期
							fineEntity.timeInterval = groupObj.getString("signDate");
							fineEntity.signchildList = new ArrayList<SignManhourListEntity>();
							// 与上一组同一天时并入上一组
							if(fineList.size()>0&&fineList.get(fineList.size()-1).timeInterval.equals(fineEntity.timeInterval)){
								JSONArray groupChlid = JSON.parseArray(groupObj.getString("chilRows"));
								if(null!=groupChlid){
									for (int k = 0; k < groupChlid.size(); k++) {
										JSONObject jsonObj = groupChlid.getJSONObject(k);
										SignManhourListEntity entity = new SignManhourListEntity();
										entity.id = jsonObj.getString("id");
										entity.exId = jsonObj.getString("exId");
										entity.img = jsonObj.getString("avatar");
										entity.name = jsonObj.getString("realName");
										entity.staytime = jsonObj.getString("stayTime");
										entity.signtime = jsonObj.getString("signInTime");
										entity.signouttime = jsonObj.getString("signOutTime");
										fineList.get(fineList.size()-1).signchildList.add(entity);
									}
								}
								// The new fineEntity is dropped here and never added to the list.
								continue;
							}
							JSONArray groupChlid = JSON.parseArray(groupObj.getString("chilRows"));
							if(null!=groupChlid){
								for (int k = 0; k < groupChlid.size(); k++) {
									JSONObject jsonObj = groupChlid.getJSONObject(k);
									SignManhourListEntity entity = new SignManhourListEntity();
									entity.id = jsonObj.getString("id");
									entity.exId = jsonObj.getString("exId");
									entity.img = jsonObj.getString("avatar");
									entity.name = jsonObj.getString("realName");
									entity.staytime = jsonObj.getString("stayTime");
									entity.signtime = jsonObj.getString("signInTime");
									entity.signouttime = jsonObj.getString("signOutTime");
									fineEntity.signchildList.add(entity);
								}
							}
							fineList.add(fineEntity);
						}
					}
					mAdapter.notifyDataSetChanged();
					// Every group is collapsed and then expanded, so all date groups, old and
					// newly appended, end up shown open.
					int i = 0;
					for (i = 0; i < fineList.size(); i++) {
						member_list.collapseGroup(i);
					}
					for (i = 0; i < fineList.size(); i++) {
						member_list.expandGroup(i);
					}
			}
		}else{
			// A non-200 reply undoes the pull-up page increment, the same way onFailure does.
			if(pageIndex > 1){
				pageIndex--;
			}
			DialogBox.alertFins(this, jsonobj.getString("msg"));
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(this, SignManhourDetailsActivity.class);
		intent.putExtra("cspId", ""+cspId);
		// groupPosition and childPosition index fineList and its signchildList directly, the same
		// lists the adapter draws from.
		intent.putExtra("exId", fineList.get(groupPosition).signchildList.get(childPosition).exId);
		intent.putExtra("signId", fineList.get(groupPosition).signchildList.get(childPosition).id);
		intent.putExtra("signType", 1);
		intent.putExtra("isWorker", isWorker);
		startActivity(intent);
		// Returning false reports the click as not consumed.
		return false;
	}
	
}
