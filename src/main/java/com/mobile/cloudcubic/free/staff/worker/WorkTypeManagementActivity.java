/*
 * Shows one level of worker categories together with the workers at that level, for the whole
 * company or for the departmentId passed in the intent. onCreate fires two requests back to back:
 * the category list (flag 355, handled by Bind) and the worker list (flag 357, handled by
 * MemberBind through initData). Tapping a category reopens this same activity with that category's
 * id and name, so each tap goes one level deeper. Tapping a worker opens EditWorkerActivity.
 * EventBus strings reload one list or the other.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.mobile.cloudcubic.free.adapter.DepartmentMemberAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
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

/**
 * Description 各个工种班组列表
 */

public class WorkTypeManagementActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshScrollView mScrollView;
	private SearchView searchView;
	/**
	 * Two lists share one item-click handler, and onItemClick tells them apart by the parent view
	 * id.
	 */
	private ListViewScroll department_list, member_list;

	private TextView mAddDeparementTx, mAddMemberTx, mDeparementSetupTx, mCompanyNameTx;
	private View mMemberView;

	private List<Department> mDepartList = new ArrayList<Department>();
	private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();

	private DepartmentAdapter mDepartAdapter;//分组列表
	private DepartmentMemberAdapter mMemberAdapter;//人员列表

	private String mSearchEdit = "";//搜索的关键字
	/**
	 * 0 means company level; a value above 0 adds departmentid to both requests and makes Bind
	 * take the title from the company path.
	 */
	private int departmentId = 0;
	private String mCompanyName, mTitleName;

	/**
	 * Only ever set to 1 in this class, because pull-up does not advance it, so each worker
	 * response replaces the whole list.
	 */
	private int page_Index = 1;//列表数据起始页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);//管理所有activity

		// Falls back to 0, the company level, when the extra is missing.
		departmentId = getIntent().getIntExtra("departmentId", 0);
		mTitleName = getIntent().getStringExtra("name");
		// The group name passed in is only a first title; Bind may overwrite it from the server's
		// company path.
		if (mTitleName != null && !mTitleName.equals("")) {
			//分组名称
			setTitleContent(mTitleName);
		}

		EventBus.getDefault().register(this);//订阅者注册

		searchView = (SearchView) findViewById(R.id.search_view);
		department_list = (ListViewScroll) findViewById(R.id.deparment_list);
		member_list = (ListViewScroll) findViewById(R.id.member_list);
		mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
		mAddMemberTx = (TextView) findViewById(R.id.add_member_tx);
		mAddMemberTx.setText("添加工人");
		mMemberView = findViewById(R.id.member_view);
		// 部门设置
		mDeparementSetupTx = (TextView) findViewById(R.id.deparementsetup_tx);
		// Both department buttons are hidden. Their click listeners are still set below, but
		// onClick acts only on add_member_tx.
		mDeparementSetupTx.setVisibility(View.GONE);
		mAddDeparementTx = (TextView) findViewById(R.id.add_deparement_tx);
		mAddDeparementTx.setVisibility(View.GONE);

		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(final String editcon) {
				//搜索事件
				mSearchEdit = editcon.replace("&keyword=", "");
				page_Index = 1;
				initData();
			}
		});
		searchView.setHint("请输入姓名/手机号来查询");

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//初始配置
		mScrollView.setOnRefreshListener(this);

		mDepartAdapter = new DepartmentAdapter(this, mDepartList);
		department_list.setAdapter(mDepartAdapter);
		department_list.setOnItemClickListener(this);

		mMemberAdapter = new DepartmentMemberAdapter(this, mMemberList);
		member_list.setAdapter(mMemberAdapter);
		member_list.setOnItemClickListener(this);

		mAddMemberTx.setOnClickListener(this);
		mDeparementSetupTx.setOnClickListener(this);
		mAddDeparementTx.setOnClickListener(this);

		// One loading dialog covers both requests, and whichever response arrives first hides it
		// in onSuccess or onFailure.
		setLoadingDiaLog(true);
		//请求服务器,获取目录结构
		if (departmentId > 0) {
			Map<String, String> parmas = new HashMap<String, String>();
			parmas.put("type", "1");
			_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=getworkertype&type=1" + "&departmentid=" + departmentId, 355, parmas, this);
		} else {
			Map<String, String> parmas = new HashMap<String, String>();
			parmas.put("type", "1");
			_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=getworkertype&type=1", 355, parmas, this);
		}
		// The worker request is sent right away, without waiting for the category response.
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
		mScrollView.onRefreshComplete();
	}

	//这个内部数据根据是点击进来的那个分组或者公司来呈现,默认为公司
	private void initData() {
		// Both branches send the same keyword, type and paging; departmentid is added only for a
		// nested level.
		if (departmentId > 0) {
			setLoadingDiaLog(true);
			//请求服务器
			Map<String, String> parmas = new HashMap<String, String>();
			parmas.put("keyWord", mSearchEdit);
			parmas.put("type", "1");
			_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=workerlistv1&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId, 357, parmas, this);
		} else {
			setLoadingDiaLog(true);
			//请求服务器
			Map<String, String> parmas = new HashMap<String, String>();
			parmas.put("keyWord", mSearchEdit);
			parmas.put("type", "1");
			_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=workerlistv1&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize, 357, parmas, this);
		}
	}

	/**
	 * "WorkerManagement" reloads only the categories. "WorkerManagementMember" clears the keyword
	 * and reloads the workers from page 1. Other strings are ignored.
	 */
	public void onEventMainThread(String event) {
		if (event.equals("WorkerManagement")) {
			setLoadingDiaLog(true);
			if (departmentId > 0) {
				Map<String, String> parmas = new HashMap<String, String>();
				parmas.put("type", "1");
				_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=getworkertype&type=1" + "&departmentid=" + departmentId, 355, parmas, this);
			} else {
				Map<String, String> parmas = new HashMap<String, String>();
				parmas.put("type", "1");
				_Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=getworkertype&type=1", 355, parmas, this);
			}
		} else if (event.equals("WorkerManagementMember")) {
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
			startActivity(new Intent(WorkTypeManagementActivity.this, AddWorkerActivity.class));
			break;
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_department_departmentmanagement_activity);
	}

	@Override
	protected String setTitleString() {
		return "工人类别";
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
		// Both responses end the pull indicator, and the flag decides which list gets rebound.
		mScrollView.onRefreshComplete();
		//返回的数据
		if (flag == 355) {
			Bind(json);
		} else if (flag == 357) {
			MemberBind(json);
		}
	}

	@Override
	public void onFailure(Object obj, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// No page rollback here, because the page number never moves past 1.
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
			// The category list is not paged, so each successful response replaces it completely.
			mDepartList.clear();
			//获取返回的数据
			JSONObject mObject = JSON.parseObject(jsonobj.getString("data"));
			// An isAddPerson value of 0 shows the add-worker button and the member section; any
			// other value leaves them as the layout has them.
			if (mObject.getIntValue("isAddPerson") == 0) {
				mAddMemberTx.setVisibility(View.VISIBLE);
				mMemberView.setVisibility(View.VISIBLE);
			}

			mCompanyName = mObject.getString("companyName");
			mCompanyNameTx.setText(mCompanyName);

			if (departmentId > 0) {
				try {
					// companyName is read as a ">"-separated path, so "A>B>C" gives the title "C",
					// and a string with no ">" gives the whole string. A null name throws inside
					// split, and the catch logs it and keeps the current title.
					String[] str_Array = mCompanyName.split(">");
					setTitleContent(str_Array[str_Array.length - 1]);
				} catch (Exception e) {
					Log.e("Department", e.toString());
				}
			}

			JSONArray array = JSON.parseArray(mObject.getString("rows"));
			if (array != null && array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					JSONObject jo = JSON.parseObject(array.get(i).toString());
					if (jo != null) {
						Department office = new Department();
						office.id = jo.getIntValue("id");
						office.name = jo.getString("name");
						// The server's personCount fills the number shown for each category.
						office.number = jo.getIntValue("personCount");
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

	/*
	 * 
	 * 绑定人员的列表
	 * 
	 * */
	public void MemberBind(String json) {
		JSONObject jsonobj = Utils.jsonIsTrue(json);
		if (jsonobj.getIntValue("status") == 200) {
			// Since page_Index is never advanced here, this clear runs for every successful worker
			// response.
			if (page_Index == 1)
				mMemberList.clear();
			//获取返回的数据
			JSONObject mObject = JSON.parseObject(jsonobj.getString("data"));

			JSONArray array = JSON.parseArray(mObject.getString("rows"));
			if (array != null && array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					JSONObject jo = JSON.parseObject(array.get(i).toString());
					if (jo != null) {
						DepartmentMember member = new DepartmentMember();
						member.id = jo.getIntValue("id");
						member.name = jo.getString("name");
						member.img = jo.getString("avatars");
						member.mobile = jo.getString("mobile");
						// The worker's typename goes into the company field and positionStr is
						// left blank. getIntValue gives 0 for any missing r, g or b key.
						member.company = jo.getString("typename");
						member.positionStr = "";
						member.colorR = jo.getIntValue("r");
						member.colorG = jo.getIntValue("g");
						member.colorB = jo.getIntValue("b");

						mMemberList.add(member);
					}
				}
			}

			// The worker list is hidden when a response leaves it empty, and only redrawn when it
			// has rows.
			if (mMemberList.size() == 0) {
				member_list.setVisibility(View.GONE);
			} else {
				member_list.setVisibility(View.VISIBLE);
				mMemberAdapter.notifyDataSetChanged();
			}
		} else {
			DialogBox.alertFins(this, jsonobj.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (parent.getId() == R.id.deparment_list) {
			//进入班组
			Intent intent = new Intent(WorkTypeManagementActivity.this, WorkTypeManagementActivity.class);
			intent.putExtra("departmentId", mDepartList.get(position).id);
			intent.putExtra("name", mDepartList.get(position).name);
			startActivity(intent);
		} else {
			//进入个人设置
			Intent intent = new Intent(WorkTypeManagementActivity.this, EditWorkerActivity.class);
			// The worker's id is passed on as exId.
			intent.putExtra("exId", mMemberList.get(position).id);
			startActivity(intent);
		}
	}
}
