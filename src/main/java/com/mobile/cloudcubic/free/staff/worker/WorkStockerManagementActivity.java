/*
 * Shows a paged, searchable list of worker groups, each with a count, under the company name, and
 * opens a group's detail screen when a row is tapped. Every load goes through initData with
 * request flag 355. The response comes back in onSuccess, and Bind either replaces the rows (page
 * 1) or appends them (later pages). Search, pull-down and the "WorkerManagement" event all reset
 * to page 1. Pull-up advances the page, and a failed request steps the page back.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.DepartmentAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkStockerManagementActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshScrollView mScrollView;
	private SearchView searchView;
	private ListViewScroll department_list;

	private TextView mAddMemberTx, mCompanyNameTx;

	/**
	 * The adapter holds this list, and onItemClick indexes it by position, so it is only cleared
	 * and appended to, never replaced.
	 */
	private List<Department> mDepartList = new ArrayList<Department>();

	private DepartmentAdapter mDepartAdapter;//分组列表

	/**
	 * Sent as the keyWord POST field; an empty string means an unfiltered list.
	 */
	private String mSearchEdit = "";//搜索的关键字
	private String mCompanyName;

	/**
	 * A 1-based page number that search, pull-down and the event reset to 1, pull-up increments
	 * and onFailure decrements.
	 */
	private int page_Index = 1;//列表数据起始页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);//管理所有activity
		// Needed for onEventMainThread to receive string events; it is balanced by the unregister
		// in onDestroy.
		EventBus.getDefault().register(this);//订阅者注册

		searchView = (SearchView) findViewById(R.id.search_view);
		department_list = (ListViewScroll) findViewById(R.id.deparment_list);

		mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
		mAddMemberTx = (TextView) findViewById(R.id.add_member_tx);

		mAddMemberTx.setText("添加工人");

		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(final String editcon) {
				//搜索事件
				mSearchEdit = editcon.replace("&keyword=", "");
				// Going back to page 1 makes Bind clear the old rows instead of appending the
				// search results after them.
				page_Index = 1;
				initData();
			}
		});

		searchView.setHint("请输入姓名/手机号来查询");

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both the pull-down and pull-up callbacks below.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//初始配置
		mScrollView.setOnRefreshListener(this);

		mDepartAdapter = new DepartmentAdapter(this, mDepartList);
		department_list.setAdapter(mDepartAdapter);
		department_list.setOnItemClickListener(this);

		mAddMemberTx.setOnClickListener(this);

		// The first load is page 1 with an empty keyword.
		initData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		//下拉刷新
		searchView.setClear();
		mSearchEdit = "";
		page_Index = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 上拉刷新
		//加上一页数据
		page_Index++;
		initData();
	}

	private void initData() {
		setLoadingDiaLog(true);
		//请求服务器
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("keyWord", mSearchEdit);
		parmas.put("type", "1");
		// Paging goes in the query string and the keyword and type go in the POST body; flag 355
		// routes the result in onSuccess/onFailure.
		_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=exstockerlist" + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize, 355, parmas, this);
	}

	/**
	 * A "WorkerManagement" string reloads page 1 with no keyword; any other string is ignored.
	 */
	public void onEventMainThread(String event) {
		if (event.equals("WorkerManagement")) {
			mSearchEdit = "";
			page_Index = 1;
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);//必须销毁
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_member_tx:
			startActivity(new Intent(WorkStockerManagementActivity.this, AddWorkerActivity.class));
			break;
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_staff_workprojectmanagement_activity);
	}

	@Override
	protected String setTitleString() {
		return "按工种查看";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	/*
	 * 数据获取
	 * */
	@Override
	public void onSuccess(String json, int flag) {
		setLoadingDiaLog(false);
		// Ends the pull indicator on both success and failure, so it never stays spinning.
		mScrollView.onRefreshComplete();
		//返回的数据
		if (flag == 355) {
			Bind(json);
		}
	}

	@Override
	public void onFailure(Object obj, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// If a pull-up to page 3 fails, page_Index drops back to 2 and the next pull-up asks for
		// page 3 again; page 1 never drops below 1.
		if (flag == 355 && page_Index > 1)
			page_Index--;
		Config.setRequestFailure(this, obj);
	}

	/*
	 * 
	 * 绑定分组目录的列表
	 * 
	 * */

	public void Bind(String json) {
		JSONObject jsonobj = Utils.jsonIsTrue(json);
		if (jsonobj.getIntValue("status") == 200) {
			// The adapter holds this same list object, so page 1 clears it and later pages
			// append to it in place.
			if (page_Index == 1) {
				mDepartList.clear();
			}
			//获取返回的数据
			JSONObject mObject = JSON.parseObject(jsonobj.getString("data"));

			// The add-worker button appears only after a status-200 response.
			mAddMemberTx.setVisibility(View.VISIBLE);

			mCompanyName = mObject.getString("companyName");
			mCompanyNameTx.setText(mCompanyName);

			JSONArray array = JSON.parseArray(mObject.getString("rows"));
			// A null or empty rows array adds nothing; on page 1 that leaves the list empty, and
			// it is hidden below.
			if (array != null && array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					JSONObject jo = JSON.parseObject(array.get(i).toString());
					if (jo != null) {
						Department office = new Department();
						office.id = jo.getIntValue("id");
						// The server's stockerName and num fields are mapped onto the shared
						// Department name and number.
						office.name = jo.getString("stockerName");
						office.number = jo.getIntValue("num");
						mDepartList.add(office);
					}
				}
			}

			if (mDepartList.size() == 0) {
				department_list.setVisibility(View.GONE);
			} else {
				department_list.setVisibility(View.VISIBLE);
				mDepartAdapter.notifyDataSetChanged();
			}

		} else {
			DialogBox.alertFins(this, jsonobj.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(WorkStockerManagementActivity.this, WorkerFindProjectManagerActivity.class);
		// The stocker id and name passed on come from the same list position that was tapped.
		intent.putExtra("stockerId", mDepartList.get(position).id);
		intent.putExtra("title", mDepartList.get(position).name);

		intent.putExtra("mCompanyName", mCompanyName);
		startActivity(intent);
	}
}
