/*
 * Lets the user pick colleagues from a department's member list and carries the chosen ids to the
 * call-time screen. Selections live in the static CallChoiseCompanyActivity.authorizeList as id
 * strings, which click, select-all and bind steps all read and write; it is cleared on entry
 * unless type is 1. Loading runs in order: onCreate requests the department list (tag 355), and
 * its success binds departments and then calls initData to POST a member page (tag 357).
 * Pull-down, search and pull-up re-run initData with page_Index reset or advanced, and MemberBind
 * appends later pages.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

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
import com.mobile.cloudcubic.free.adapter.AuthorizedEmployeesMemberAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallAuthorizedEmployeesAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 授权同事
 *
 */
public class CallAuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Only 1 reads a departmentId extra; the default of 2 clears the shared selection instead.
	 */
	private int type;  //1部门id传入
	private String mCompanyName, departmentId = "", mSearchEdit = "", branchOfficeInfo,residueDay;
	private TextView mCompanyNameTx,mDeparementSetupTx, mAddDeparementTx;
	private SearchView searchView; //搜索区域
	private PullToRefreshScrollView mScrollView; //下拉列表
	private ListViewScroll department_list; //部门列表
	private ListViewScroll member_list; //员工列表
	private List<Department> mDepartList = new ArrayList<Department>();
	private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();
	private CallAuthorizedEmployeesAdapter mDepartAdapter;
	private AuthorizedEmployeesMemberAdapter mMemberAdapter;
	/**
	 * page_Index starts at 1 and is reset by search and pull-down. isAllChiose 1 means the next
	 * select-all tap clears the loaded members; 0 means it selects them.
	 */
	private int page_Index = 1,isAllChiose=1;
	/**
	 * Department ids for the member query; its size decides which request form initData sends.
	 */
	private ArrayList<String> departmentList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		branchOfficeInfo = getIntent().getStringExtra("branchOfficeInfo");
		residueDay = getIntent().getStringExtra("residueDay");
		
		type = getIntent().getIntExtra("type", 2);
		if(type==1){
			departmentId = getIntent().getStringExtra("departmentId");
		}else {
			// Starting without a department drops selections left in the static list from an
			// earlier visit.
			CallChoiseCompanyActivity.authorizeList.clear();
		}
		
		setOperationContent("全选");
		searchView = (SearchView) findViewById(R.id.search_view);
		department_list = (ListViewScroll) findViewById(R.id.deparment_list);
		member_list = (ListViewScroll) findViewById(R.id.member_list);
		mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mDeparementSetupTx = (TextView)findViewById(R.id.deparementsetup_tx);
		mAddDeparementTx = (TextView) findViewById(R.id.add_deparement_tx);
		
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			
			@Override
			public void startSearch(String editcon) {
			   // The search view hands back a query fragment; stripping the prefix leaves the bare
			   // keyword, which is later posted as the keyWord field.
			   mSearchEdit = editcon.replace("&keyword=", "");
			   page_Index = 1;
			   initData();
			}
		});
		
		searchView.setHint("请输入姓名/手机号/工号来查询");
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(this);
		
		mDepartAdapter = new CallAuthorizedEmployeesAdapter(CallAuthorizedEmployeesActivity.this, mDepartList,branchOfficeInfo,residueDay);
		department_list.setAdapter(mDepartAdapter);
		department_list.setOnItemClickListener(this);
		
		mMemberAdapter = new AuthorizedEmployeesMemberAdapter(CallAuthorizedEmployeesActivity.this, mMemberList);
		member_list.setAdapter(mMemberAdapter);
		member_list.setOnItemClickListener(this);
		
		mDeparementSetupTx.setVisibility(View.VISIBLE);
		mAddDeparementTx.setText("确定");
		mAddDeparementTx.setVisibility(View.VISIBLE);
		mAddDeparementTx.setOnClickListener(this);
		
		setLoadingDiaLog(true);
		// Only the department list is fetched here; members follow once this response succeeds,
		// because onSuccess calls initData after Bind.
		_Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?"+"action=departmentlist&branchOfficeInfo="+branchOfficeInfo+"&departmentid="+departmentId,355,CallAuthorizedEmployeesActivity.this);		
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Recounts from the shared list each time the screen returns to the foreground.
		mDeparementSetupTx.setText("已选择"+CallChoiseCompanyActivity.authorizeList.size()+"人");
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	    // Pull-down drops the keyword as well as the page, so it reloads the unfiltered first
	    // page.
	    searchView.setClear();
	    mSearchEdit = "";
		page_Index = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Advances before the request; onFailure steps it back so a failed page is asked for again
		// on the next pull-up.
		page_Index++;
		initData();
	}
	
	/**
	 * 获取同事信息
	 */
	private void initData() {
		// Two or more ids are joined with commas, e.g. 5 and 9 give departmentidstr=5,9. One id
		// goes as departmentid. With none, the departmentId field is used, which stays an empty
		// string when type is not 1.
		if (departmentList.size() > 1) {
			String idStr="";
			for (int i = 0; i < departmentList.size(); i++) {
				if (idStr.equals("")) {
					idStr = departmentList.get(i);
				} else {
					idStr+=","+departmentList.get(i);
				}
			}
			setLoadingDiaLog(true);
			Map<String, String> params = new HashMap<String, String>();
			// The keyword is posted as a form field rather than put in the URL; all three branches
			// send it the same way.
			params.put("keyWord", mSearchEdit);

			_Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?"+"action=departmentperson&pageIndex="
							+ page_Index + "&pageSize=" + Config.pageSize
							+ "&departmentidstr=" +idStr
							+ "&branchOfficeInfo=" + branchOfficeInfo, 357, params,CallAuthorizedEmployeesActivity.this);
		} else if(departmentList.size() == 1){
			setLoadingDiaLog(true);
			Map<String, String> params = new HashMap<String, String>();
			params.put("keyWord", mSearchEdit);

			_Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?"+"action=departmentperson&pageIndex="
						+ page_Index + "&pageSize=" + Config.pageSize
						+ "&departmentid=" +departmentList.get(0)
						+ "&branchOfficeInfo=" + branchOfficeInfo, 357, params,CallAuthorizedEmployeesActivity.this);
		}else {
			setLoadingDiaLog(true);
			Map<String, String> params = new HashMap<String, String>();
			params.put("keyWord", mSearchEdit);

			_Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?"+"action=departmentperson&pageIndex="
						+ page_Index + "&pageSize=" + Config.pageSize
						+ "&departmentid=" +departmentId
						+ "&branchOfficeInfo=" + branchOfficeInfo, 357, params,CallAuthorizedEmployeesActivity.this);
		}
	}
	

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.add_deparement_tx:
			// Confirming with no selection only shows a toast and stays on the screen.
			if (CallChoiseCompanyActivity.authorizeList.size()==0) {
				ToastUtils.showShortToast(CallAuthorizedEmployeesActivity.this, "请先选择同事");
			}else {
				String useridstr = "",username = "";
				// Joins the selected ids in list order, e.g. 12 and 34 become 12,34.
				for (int i = 0; i < CallChoiseCompanyActivity.authorizeList.size(); i++) {
					if (useridstr.equals("")) {
						useridstr = CallChoiseCompanyActivity.authorizeList.get(i);
					} else {
						useridstr += "," + CallChoiseCompanyActivity.authorizeList.get(i);
					}
				}
				// A name is sent only for a single selection, and only if that person is in the
				// loaded member list; otherwise useridname is empty.
				if (!(CallChoiseCompanyActivity.authorizeList.size()>1)) {
					for (int k = 0; k < mMemberList.size(); k++) {
						if ((""+mMemberList.get(k).id).equals(CallChoiseCompanyActivity.authorizeList.get(0))) {
							username = mMemberList.get(k).name;
							break;
						}
					}
				}
				
				Intent intent = new Intent(CallAuthorizedEmployeesActivity.this,CallTimeActivity.class);
				intent.putExtra("useridstr", useridstr);
				intent.putExtra("useridname", username);
				intent.putExtra("residueDay", residueDay);
				// The count goes along with the ids so the next screen knows how many people were
				// chosen even when no name is sent.
				intent.putExtra("useridcount", CallChoiseCompanyActivity.authorizeList.size());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_roles_authorizedemployees_activity);
	}

	@Override
	protected String setTitleString() {
		return "选择同事";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Applies only to members loaded so far; selections in the shared list that belong to
		// other people are kept.
		if (isAllChiose==0) {
			isAllChiose = 1;
			for (int i = 0; i < mMemberList.size(); i++) {
				mMemberList.get(i).checkId = 1;
				// Removing before adding keeps each id at most once, e.g. an already chosen 12 is
				// not listed twice.
				if (CallChoiseCompanyActivity.authorizeList.contains(""+mMemberList.get(i).id)) {
					CallChoiseCompanyActivity.authorizeList.remove(""+mMemberList.get(i).id);
				}
				CallChoiseCompanyActivity.authorizeList.add(""+mMemberList.get(i).id);
			}
		}else {
			isAllChiose = 0;
			for (int i = 0; i < mMemberList.size(); i++) {
				mMemberList.get(i).checkId = 0;
                CallChoiseCompanyActivity.authorizeList.remove(""+mMemberList.get(i).id);
			}
		}
		mDeparementSetupTx.setText("已选择"+CallChoiseCompanyActivity.authorizeList.size()+"人");
		mMemberAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(String result, int Tag) {
		setLoadingDiaLog(false);	
        mScrollView.onRefreshComplete();
		// The department load leads straight into the member load, so members are fetched only
		// after departments succeed.
		if(Tag == 355){
			Bind(result);
			initData();
		}else if (Tag == 357) {
			MemberBind(result);
		}
	}

	@Override
	public void onFailure(Object result, int Tag) {
		// Undoes the pull-up increment for a failed member page; page 1 is never decremented.
		if (Tag == 357 && page_Index > 1) {
			page_Index--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, result);
	}
	
	public void Bind(String json){
		 JSONObject jsonobj=Utils.jsonIsTrue(json);
		 if (jsonobj.getIntValue("status")==200) {
			 // Departments are replaced on each load; this list has no paging.
			 mDepartList.clear();
			 JSONObject data = JSON.parseObject(jsonobj.getString("data"));
			 mCompanyName = data.getString("companyName");
			 mCompanyNameTx.setText(mCompanyName);
			 JSONArray row = JSON.parseArray(data.getString("rows"));
			 if (row!=null && row.size() > 0) {
				for(int i = 0; i < row.size(); i++) {
					JSONObject obj=JSON.parseObject(row.get(i).toString());
					if (obj!=null) {
						Department entity = new Department();
						entity.id = obj.getIntValue("id");
						entity.name = obj.getString("name");
						entity.number = obj.getIntValue("personCount");
						mDepartList.add(entity);
					}
				}
			 }
			 // An empty department list hides its view instead of showing an empty list.
			 if (mDepartList.size()==0) {
				department_list.setVisibility(View.GONE);
			 }else {
				department_list.setVisibility(View.VISIBLE);
				mDepartAdapter.notifyDataSetChanged();
			 }
		 }else {
			// A non-200 status shows the server message and leaves the current department rows
			// unchanged.
			DialogBox.alertFins(CallAuthorizedEmployeesActivity.this, jsonobj.getString("msg"));
		}
	}
	
	public void MemberBind(String json){
		JSONObject jsonobj=Utils.jsonIsTrue(json);
		 if (jsonobj.getIntValue("status")==200) {
			 // The first page replaces members; later pages append, so each pull-up grows the
			 // list.
			 if (page_Index==1) {
				mMemberList.clear();
			}
			JSONObject data = JSON.parseObject(jsonobj.getString("data"));
			JSONArray row = JSON.parseArray(data.getString("rows"));
			if (row!=null && row.size() > 0) {
				for(int i = 0; i < row.size(); i++) {
					JSONObject obj=JSON.parseObject(row.get(i).toString());
					if (obj!=null) {
						DepartmentMember entity = new DepartmentMember();
						entity.id = obj.getIntValue("puserId");
						// Restores the checked state from the shared list, so selections survive
						// paging, searching and reloads.
						for (int k = 0; k < CallChoiseCompanyActivity.authorizeList.size(); k++) {
							if ((""+entity.id).equals(CallChoiseCompanyActivity.authorizeList.get(k))) {
								entity.checkId = 1;
							}
						}
						entity.name = obj.getString("personnelName");
						entity.img = obj.getString("avatar");
						entity.company = obj.getString("departmentName");
						entity.positionStr = obj.getString("roleName");
						// The colour parts are read as separate ints; missing keys become 0.
						entity.colorR = obj.getIntValue("r");
						entity.colorG = obj.getIntValue("g");
						entity.colorB = obj.getIntValue("b");
						mMemberList.add(entity);
					}
				}
			}
			// Any unchecked loaded member sets isAllChiose to 0, so the next select-all tap
			// selects everyone.
			for (int k = 0; k < mMemberList.size(); k++) {
				if (mMemberList.get(k).checkId==0) {
					isAllChiose = 0;
					break;
				}
			}
			// No members hides the list, e.g. after a search with no matches.
			if (mMemberList.size()==0) {
				member_list.setVisibility(View.GONE);
			}else {
				member_list.setVisibility(View.VISIBLE);
				mMemberAdapter.notifyDataSetChanged();
			}
		 }else {
			 DialogBox.alertFins(CallAuthorizedEmployeesActivity.this, jsonobj.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Department rows are not handled here; only member taps toggle a selection.
		 if (parent.getId()!=R.id.deparment_list) {
			if (mMemberList.get(position).checkId==1) {
				mMemberList.get(position).checkId = 0;
				// Removes by value, since the list holds id strings.
				CallChoiseCompanyActivity.authorizeList.remove(""+mMemberList.get(position).id);
			}else {
				mMemberList.get(position).checkId = 1;
				CallChoiseCompanyActivity.authorizeList.add(""+mMemberList.get(position).id);
			}
			mDeparementSetupTx.setText("已选择"+CallChoiseCompanyActivity.authorizeList.size()+"人");
			mMemberAdapter.notifyDataSetChanged();
		} 
	}
	
}
