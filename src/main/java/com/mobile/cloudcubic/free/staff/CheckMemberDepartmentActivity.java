/*
 * Shows the company's departments in a pull-to-refresh list, lets the user tick at most one, and
 * on the title-bar "选择" action broadcasts the chosen id and name with action "AddMember". Every
 * request reports back through onSuccess or onFailure with a code: 355 for the list load and 20872
 * for adding a department. Bind rebuilds the shared list and resets the selection whenever 355
 * returns status 200. A dialog built once in builder() takes a new department name, and a
 * successful add triggers a fresh 355 load. The isAdd flag holds off a second add post until the
 * pending one returns.
 */
package com.mobile.cloudcubic.free.staff;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.CheckMemberDepartmentAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;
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

public class CheckMemberDepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private PullToRefreshScrollView mScrollView;
	/**
	 * Read from the intent extra and defaults to 0; only a positive value is added to the list
	 * query, but it is always sent as departmentid on the add post.
	 */
	private int departmentId;
	private ListViewScroll department_list;
	private String mTitleName;
	/**
	 * The adapter is given this same list object, so Bind and onItemClick change it in place and
	 * then only call notifyDataSetChanged.
	 */
	private List<Department> mDepartList = new ArrayList<Department>();
	private CheckMemberDepartmentAdapter mDepartAdapter;
	private String selectName;
	private LinearLayout mAddDepartmentLinear;
	private Dialog mDialog; // 对话框
	private FlexibleEditText mDepartmentName;
	private Button mSaveAdd;
	/**
	 * True while an add post is pending; it is cleared in onSuccess for code 20872 and in
	 * onFailure, which clears it for any failed request.
	 */
	private boolean isAdd;
	/**
	 * 0 means nothing is selected, and onIntentClick uses that to refuse to confirm, so a row
	 * whose id is 0 could not be confirmed.
	 */
	private int selectId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		departmentId = getIntent().getIntExtra("departmentId", 0);
		mTitleName = getIntent().getStringExtra("name");
		if (mTitleName != null && !mTitleName.equals("")) {
			setTitleContent(mTitleName);
		}
		setOperationContent("选择");

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH also turns on pull-up, but onPullUpToRefresh only ends the refresh because the
		// list has no paging.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (departmentId > 0) {
					_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, CheckMemberDepartmentActivity.this);
				} else {
					_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, CheckMemberDepartmentActivity.this);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});

		mAddDepartmentLinear = (LinearLayout) findViewById(R.id.add_department_linear);
		department_list = (ListViewScroll) findViewById(R.id.deparment_list);
		ScrollConstants.setListViewTextEmpty(department_list,this);
		mDepartAdapter = new CheckMemberDepartmentAdapter(this, mDepartList);
		department_list.setAdapter(mDepartAdapter);
		department_list.setOnItemClickListener(this);

		// Must run before any setDialog call; setDialog does nothing while mDialog is null.
		builder();
		// The loading dialog stays up until onSuccess or onFailure turns it off for this 355
		// request.
		setLoadingDiaLog(true);
		if (departmentId > 0) {
			_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, this);
		} else {
			_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
		}
		mAddDepartmentLinear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close icon and the plain save button only dismiss the dialog; only save_add_btn
		// sends anything.
		case R.id.close_added_createcompany_dialog:
			setDialog(false);
			break;
		case R.id.save_btn:
			setDialog(false);
			break;
		case R.id.save_add_btn: // 点击保存并关闭
			if (!isAdd) {
				isAdd = true;
				setLoadingDiaLog(true);
				Map<String, String> params = new HashMap<String, String>();
				// The typed name is posted exactly as entered, with no check for empty text here.
				params.put("name", mDepartmentName.getText());
				_Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=add&departmentid="+departmentId,20872,params,this);
			}
			break;
		case R.id.add_department_linear:
			setDialog(true);
			break;
		}
	}

	/**
	 * 对话框
	 * @param isShow
	 */
	public void setDialog(boolean isShow) {
		if (mDialog != null) {
			if (isShow) {
				mDialog.show();
			} else {
				mDialog.dismiss();
			}
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_staff_checkmemberdepartment_activity);
	}

	@Override
	protected String setTitleString() {
		return "选择公司部门";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		if (selectId == 0) {
			ToastUtils.showShortToast(CheckMemberDepartmentActivity.this,"请选择一个部门");
		} else {
			Intent it = new Intent();
			it.putExtra("departmentId", selectId);
			it.putExtra("name", selectName);
			it.setAction("AddMember");
			// The choice goes back through a broadcast rather than an activity result, so a
			// receiver registered for "AddMember" reads departmentId and name from it.
			sendBroadcast(it);
			SysApplication.getInstance().removeActivity(CheckMemberDepartmentActivity.class);
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		// These run for every response code, so whichever request finishes also stops the loading
		// dialog and the pull indicator.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (code == 355) {
			Bind(result);
		} else if (code == 20872) {
			// Cleared before the status check, so the user can try again after the server rejects
			// a name.
			isAdd = false;
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				// Reloads with the same departmentId rule as onCreate so the new department shows
				// up; the dialog is dismissed only on success, and the server's msg is shown in
				// both branches.
				if (departmentId > 0) {
					_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, this);
				} else {
					_Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
				}
				setDialog(false);
				DialogBox.alert(CheckMemberDepartmentActivity.this, jsonObject.getString("msg"));
			} else {
				DialogBox.alert(CheckMemberDepartmentActivity.this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		isAdd = false;
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(CheckMemberDepartmentActivity.this, obj);
	}

	/**
	 * 绑定数据
	 * @param json
	 */
	public void Bind(String json) {
		// Expects a body shaped like {status, msg, data:{rows:[{id, name, personCount}]}}; a
		// non-200 status leaves the current list as it is.
		JSONObject jsonobj = Utils.jsonIsTrue(json);
		if (jsonobj.getIntValue("status") == 200) {
			mDepartList.clear();
			// The selection is reset because ids from the previous load may no longer be in the
			// new rows.
			selectId = 0;
			selectName = "";
			JSONObject data = JSON.parseObject(jsonobj.getString("data"));
			JSONArray row = JSON.parseArray(data.getString("rows"));
			if (row != null && row.size() > 0) {
				for (int i = 0; i < row.size(); i++) {
					// Each row is parsed again from its string form, and rows that parse to null
					// are skipped.
					JSONObject obj = JSON.parseObject(row.get(i).toString());
					if (obj != null) {
						Department entity = new Department();
						entity.id = obj.getIntValue("id");
						entity.name = obj.getString("name");
						entity.number = obj.getIntValue("personCount");
						entity.checkId = 0;
						mDepartList.add(entity);
					}
				}
			}
			// An empty result hides the list view; only the non-empty branch notifies the adapter.
			if (mDepartList.size() == 0) {
				department_list.setVisibility(View.GONE);
			} else {
				department_list.setVisibility(View.VISIBLE);
				mDepartAdapter.notifyDataSetChanged();
			}
		} else {
			DialogBox.alertFins(CheckMemberDepartmentActivity.this, jsonobj.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Department entity = mDepartList.get(position);
		// Single choice: with rows A and B and A ticked, tapping B clears every checkId, ticks B
		// and sets selectId to B.id; tapping B again unticks it and resets selectId to 0.
		if (entity.checkId == 1) {
			entity.checkId = 0;
			selectId = 0;
			selectName = "";
		} else {
			for (int i = 0; i < mDepartList.size(); i++) {
				Department entityt = mDepartList.get(i);
				entityt.checkId = 0;
			}
			entity.checkId = 1;
			selectId = entity.id;
			selectName = entity.name;
		}
		// Stores back the same object that was just changed; the notify call is what redraws the
		// check marks.
		mDepartList.set(position, entity);
		mDepartAdapter.notifyDataSetChanged();
	}

	/**
	 * 创建对话框
	 */
	private void builder() {
		View convertview = LayoutInflater.from(this).inflate(R.layout.free_staff_checkmemberdepartment_dialog,null);

		ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_createcompany_dialog);
		mDepartmentName = (FlexibleEditText) convertview.findViewById(R.id.department_name_edit);
		mDepartmentName.setEditBackGround(R.drawable.updatepwdbk);
		mDepartmentName.setEditPanding();
		mDepartmentName.setHint("请输入公司部门名称");
		Button mSave = (Button) convertview.findViewById(R.id.save_btn);
		mSaveAdd = (Button) convertview.findViewById(R.id.save_add_btn); // 保存并关闭

		mDialog = new Dialog(this, R.style.AlertDialogStyle);
		mDialog.setContentView(convertview);
		// Back and outside taps can't close it, so only the close icon and the two save buttons
		// dismiss it.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		closeIv.setOnClickListener(this);
		mSave.setOnClickListener(this);
		mSaveAdd.setOnClickListener(this);
	}
	/*------对话框结束-------*/



}
