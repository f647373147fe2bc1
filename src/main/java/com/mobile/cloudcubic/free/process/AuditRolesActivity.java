/*
 * Offers a fixed list of five audit roles for a process node, lets the user select exactly one,
 * complete it where needed, and return it to the caller. onCreate fills the shared mList through
 * initData, registers a broadcast receiver and wires the adapter's edit callback, which opens a
 * picker for the selected row. Picker replies reach the same mList entry either through
 * onActivityResult (project job, project related person) or through the "AddProcessNode" broadcast
 * (other rows). onIntentClick checks that the selected row has a name, then returns result 2102;
 * the receiver is unregistered in onDestroy.
 */
package com.mobile.cloudcubic.free.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.AuditRolesAdapter;
import com.mobile.cloudcubic.free.entity.AuditRoles;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 功能目的描述： 审核角色
 */
public class AuditRolesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListViewScroll childList;
	private ArrayList<AuditRoles> mList = new ArrayList<>();
	private AuditRolesAdapter mAdapter = null;
	/**
	 * Node index supplied by the caller; it is only echoed back in the result so the caller can
	 * tell which node the chosen role belongs to.
	 */
	private int positionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// Defaults to 0 when the caller passes no "positionId".
		positionId = getIntent().getIntExtra("positionId", 0);
		setOperationContent("确定");
		childList = (ListViewScroll) findViewById(R.id.child_list);

		initData();
		regFilter();

		mAdapter = new AuditRolesAdapter(this, mList);
		mAdapter.setOprationListener(new AuditRolesAdapter.OperationAuditRole() {
			@Override
			public void edit(int position) {
				// Only the selected row reacts to edit. The row index is passed as "positionId" so
				// the picker's reply can be routed back to this row; the two rows opened for
				// result are handled in onActivityResult, the rest reply through the
				// "AddProcessNode" broadcast.
				AuditRoles entity = mList.get(position);
				if (entity.isSelect == 1) {
					if (entity.name.equals("项目岗位")) {
						Intent intent = new Intent(AuditRolesActivity.this, CheckProjectJobActivity.class);
						intent.putExtra("positionId", position);
						startActivityForResult(intent, 0x635);
					} else if (entity.name.equals("项目关联人")) {
						Intent intent = new Intent(AuditRolesActivity.this, CheckProjectRelatedPersonActivity.class);
						intent.putExtra("positionId", position);
						startActivityForResult(intent, 0x535);
					} else {
						Intent intent = new Intent(AuditRolesActivity.this, DesignatedPersonCheckActivity.class);
						intent.putExtra("positionId", position);
						startActivity(intent);
					}
				}
			}
		});
		childList.setAdapter(mAdapter);
		childList.setOnItemClickListener(this);

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_auditroles_activity);
	}

	@Override
	protected String setTitleString() {
		return "审核角色";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

		// Stops at the first selected row whose auditRole is still empty. The project job row gets
		// its own prompt and any other row gets the designated-person prompt. The two superior
		// rows never trip this because initData presets their auditRole.
		boolean isNull = false;
		for (int i = 0; i < mList.size(); i++) {
			AuditRoles entiy = mList.get(i);
			if (entiy.isSelect == 1 && entiy.auditRole.equals("")) {
				if (entiy.name.equals("项目岗位")) {
					ToastUtils.showShortToast(this, "请选择项目岗位");
				} else {
					ToastUtils.showShortToast(this, "请选择指定人");
				}
				isNull = true;
				break;
			}
		}
		if (!isNull) {
			Intent intent = new Intent();
			intent.putExtra("positionId", positionId);
			// Only the first selected row is copied. memberId carries roleId and typeId carries
			// approvalId, so for a project related person the person's id arrives in typeId while
			// memberId is 0.
			for (int i = 0; i < mList.size(); i++) {
				AuditRoles entiy = mList.get(i);
				if (entiy.isSelect == 1) {
					intent.putExtra("memberId", entiy.roleId);
					intent.putExtra("typeId", entiy.approvalId);
					intent.putExtra("memberName", entiy.auditRole);
					break;
				}
			}
			setResult(2102, intent);
			finish();
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Responses tagged 20872 show the server's msg in a dialog whatever the status.
		if (code == 20872) {
			JSONObject jsob = Utils.jsonIsTrue(result);
			int status = jsob.getIntValue("status");
			if (status == 200) {
				DialogBox.alert(this, jsob.getString("msg"));
			} else {
				DialogBox.alert(this, jsob.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, final int position, long id) {

		// Single selection: every row is cleared first, then only the tapped row is set, so
		// onIntentClick sees at most one selected row.
		for (int i = 0; i < mList.size(); i++) {
			AuditRoles entity = mList.get(i);
			entity.isSelect = 0;
			mList.set(i, entity);
		}
		AuditRoles entity = mList.get(position);
		entity.isSelect = 1;

		mList.set(position, entity);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and result 1848 must match, so a cancelled picker leaves the row
		// unchanged. For 0x635 the returned jobId becomes roleId; for 0x535 roleId is reset to 0
		// and jobId is stored in approvalId instead.
		if (requestCode == 0x635 && resultCode == 1848) {
			int position = data.getIntExtra("positionId", 0);
			AuditRoles entity = mList.get(position);
			entity.roleId = data.getIntExtra("jobId", 0);
			entity.auditRole = data.getStringExtra("jobName");
			mList.set(position, entity);
			mAdapter.notifyDataSetChanged();
		} else if (requestCode == 0x535 && resultCode == 1848) {
			int position = data.getIntExtra("positionId", 0);
			AuditRoles entity = mList.get(position);
			entity.roleId = 0;
			entity.approvalId = data.getIntExtra("jobId", 0);
			entity.auditRole = data.getStringExtra("jobName");
			mList.set(position, entity);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the five rows in display order: company superior (approvalId 0, preselected), project
	 * superior (2), project job (3), designated person (1) and project related person. Rows with
	 * isCheck 1 start with an empty auditRole and need a picker; the others use their own label as
	 * auditRole.
	 */
	private void initData() {
		AuditRoles auditRoles = new AuditRoles();
		auditRoles.isCheck = 0;
		auditRoles.approvalId = 0;
		auditRoles.isSelect = 1;
		auditRoles.roleId = 0;
		auditRoles.name = "公司上级";
		auditRoles.auditRole = "公司上级";
		auditRoles.roleHint = "";
		mList.add(auditRoles);

		AuditRoles auditRoles2 = new AuditRoles();
		auditRoles2.isCheck = 0;
		auditRoles2.approvalId = 2;
		auditRoles2.roleId = 0;
		auditRoles2.name = "项目上级";
		auditRoles2.auditRole = "项目上级";
		auditRoles2.roleHint = "";
		mList.add(auditRoles2);

		AuditRoles auditRoles4 = new AuditRoles();
		auditRoles4.isCheck = 1;
		auditRoles4.approvalId = 3;
		auditRoles4.name = "项目岗位";
		auditRoles4.auditRole = "";
		auditRoles4.roleHint = "请选择项目岗位";
		mList.add(auditRoles4);

		AuditRoles auditRoles3 = new AuditRoles();
		auditRoles3.isCheck = 1;
		auditRoles3.approvalId = 1;
		auditRoles3.name = "指定人";
		auditRoles3.auditRole = "";
		auditRoles3.roleHint = "请选择指定人";
		mList.add(auditRoles3);

		AuditRoles auditRoles5 = new AuditRoles();
		auditRoles5.isCheck = 1;
		auditRoles5.name = "项目关联人";
		auditRoles5.auditRole = "";
		auditRoles5.roleHint = "请选择指定人";
		mList.add(auditRoles5);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with regFilter, which onCreate always calls, so the receiver is registered by the
		// time the screen is destroyed.
		unregisterReceiver(mReceiver);
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AddProcessNode")) {
				int position = intent.getIntExtra("positionId", 0);
				// Out-of-range positions are ignored instead of throwing from mList.get.
				if (position < 0 || position >= mList.size()) {
					return;
				}
				AuditRoles audit = mList.get(position);
				// Only roleId and the label are replaced; approvalId keeps the value set in
				// initData.
				audit.roleId = intent.getIntExtra("memberId", 0);
				audit.auditRole = intent.getStringExtra("memberName");
				mList.set(position, audit);
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	public void regFilter() {
		IntentFilter activityFilter = new IntentFilter();
		activityFilter.addAction("AddProcessNode");
		BRConstants.registerReceiverActivity(this, mReceiver, activityFilter);
	}

}
