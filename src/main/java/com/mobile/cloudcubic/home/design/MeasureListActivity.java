/*
 * Shows one project's measurement list in a pull-to-refresh scroll view and lets the user change
 * the design type, pick a supervisor, open the linked activity, and create, submit, edit or review
 * records. Every server call goes through _Volley with a numeric code, and onSuccess and onFailure
 * route replies by that code: 357 is a list page, 355 the design-type choices, and 20872 any
 * change action whose success reloads page 1. BindData stores header values from the page reply
 * that later click handlers send to the server or to other screens. A broadcast with action
 * design_measure and isRefresh true also reloads page 1.
 */
package com.mobile.cloudcubic.home.design;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.TopayForEventDetailsActivity;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureListAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureEntity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.CreateMeasureActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.EditMeasureDetailActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.MeasureDetailActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class MeasureListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
			
	private LinearLayout mDesignTypeLinear,mGcNameLinear,mPartakeEventLinear,mEditLinear,mExamineLinear;
	private ListViewScroll mListView;
	private CircleImageView mGcNameImg;
	private TextView mEditTx,mExamineTx,mCreatedTx,mSubmitTx,mDesignTypeTx,mGcNameTx,mEventTx;
	private View mDesignTypeView,mGcNameView,mEditView,mExamineView;
	private PullToRefreshScrollView mScrollView;
	
	private List<MeasureEntity> lists = new ArrayList<MeasureEntity>();
	private MeasureListAdapter mAdapter;
	
	/**
	 * Page number for the list request, starting at 1; pull-down resets it, pull-up advances it,
	 * and failed page loads roll it back.
	 */
	private int index = 1;
	/**
	 * Filled by BindData from each page reply; the two isEdit flags gate the design-type and
	 * supervisor click handlers, and topayforId, topayfortype, activeId and mTopayForStatus are
	 * passed on by onClick.
	 */
	private int isEditDesignType,isEditJianLi,projectId,topayfortype,topayforId,activeId,mTopayForStatus;
	
	private String mPersonId = "",mCheckuserId = "";
	/**
	 * Parallel arrays filled from the 355 reply: mDesignType[i] is the name shown in the dialog
	 * and mDesingTypeId[i] the id sent when that name is picked; mCheckTypeId is the index last
	 * picked, starting at 0.
	 */
	private String[] mDesignType = null;
	private int[] mDesingTypeId = null;
	private int mCheckTypeId;
	private PBroadcastReceiver receiver;
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_design_measurelist_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init(){
		projectId = getIntent().getIntExtra("projectId", 0);
		mDesignTypeLinear = (LinearLayout) findViewById(R.id.design_type_linear);
		mDesignTypeLinear.setOnClickListener(this);
		mGcNameLinear = (LinearLayout) findViewById(R.id.gcname_linear);
		mGcNameLinear.setOnClickListener(this);
		mPartakeEventLinear = (LinearLayout) findViewById(R.id.partake_event_linear);
		mPartakeEventLinear.setOnClickListener(this);
		mEventTx = (TextView) findViewById(R.id.event_tx);
		mDesignTypeView = findViewById(R.id.design_type_view);
		mGcNameView = findViewById(R.id.gcname_view);
		mEditView = findViewById(R.id.topayfor_edit_view);
		mExamineView = findViewById(R.id.topayfor_examine_view);
		mEditLinear = (LinearLayout) findViewById(R.id.topayfor_edit_linear);
		mExamineLinear = (LinearLayout) findViewById(R.id.topayfor_examine_linear);
		mEditLinear.setOnClickListener(this);
		mExamineLinear.setOnClickListener(this);
		mEditTx = (TextView) findViewById(R.id.topayfor_edit_tx);
		mExamineTx = (TextView) findViewById(R.id.topayfor_examine_tx);
		mCreatedTx = (TextView) findViewById(R.id.topayfor_created_tx);
		mSubmitTx = (TextView) findViewById(R.id.topayfor_submit_tx);
		mCreatedTx.setOnClickListener(this);
		mSubmitTx.setOnClickListener(this);
		mDesignTypeTx = (TextView) findViewById(R.id.design_type_tx);
		mGcNameImg = (CircleImageView) findViewById(R.id.project_name_img);
		mGcNameTx = (TextView) findViewById(R.id.gcname_tx);
		mListView = (ListViewScroll) findViewById(R.id.expand_listView);
		mListView.setEmptyText(this);
		mAdapter = new MeasureListAdapter(MeasureListActivity.this, lists);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both pull directions handled by the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				index = 1;
				getData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				 index++;
				 getData();
			}
		});
        // Registered here and unregistered in onDestroy; other screens can send this action to
        // force a reload of page 1.
        IntentFilter filter = new IntentFilter("design_measure");
		receiver = new PBroadcastReceiver();
		BRConstants.registerReceiverActivity(this, receiver, filter);
		// The list and the design-type choices are requested together; their replies arrive
		// separately in onSuccess under codes 357 and 355.
		getData();
		_Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 355,MeasureListActivity.this);
	}
	private void getData(){
		setLoadingDiaLog(true);
		// Asks for page index of Config.pageSize rows; the reply comes back under code 357 and is
		// applied by BindData.
		_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/measurementHandle.ashx?action=listv1&projectid="
		+projectId,index,Config.pageSize,357,MeasureListActivity.this);
	}
	
	@Override
	protected String setTitleString() {
		return "测量列表";
	}
	
	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
			
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Runs for every reply code so the pull indicator stops even when the reply is not a list
		// page.
		mScrollView.onRefreshComplete();
		if (code == 357) {
			JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
			if (jsonIsTrue.getIntValue("status") != 200) {
				// Only a failed later page is rolled back, so the next pull-up asks for the same
				// page again: if page 3 fails, index drops to 2 and the next pull-up requests 3.
				if (index > 1) index--;
				DialogBox.alert(this, jsonIsTrue.getString("msg"));
			} else {
				BindData(result);
			}
		} else if(code == 355){
			JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
			if (jsonIsTrue.getIntValue("status") != 200) {
				DialogBox.alert(this, jsonIsTrue.getString("msg"));
			} else {
				JSONObject jsonData = JSON.parseObject(jsonIsTrue.getString("data"));
				if (jsonData != null) {
					JSONArray jsonArray = JSON.parseArray(jsonData.getString("rows"));
					if (jsonArray != null) {
						// The arrays are replaced on each reply and sized to the rows array; when
						// data or rows is missing, the previous arrays stay as they were.
						mDesignType = new String[jsonArray.size()];
						mDesingTypeId = new int[jsonArray.size()];
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							mDesingTypeId[i] = jsonObj.getIntValue("id");
							mDesignType[i] = jsonObj.getString("name");
						}
					}
				}
			}
		} else if (code == 20872) {
			JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
			if (jsonIsTrue.getIntValue("status") != 200) {
				DialogBox.alert(this, jsonIsTrue.getString("msg"));
			} else {
				// Code 20872 is shared by submit, supervisor change and design-type change, so
				// each of them ends with the same toast and a reload from page 1.
				ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "已完成提交");
				index = 1;
				getData();
			}
		}
	}
	
	private void BindData(String result){
		// Page 1 replaces the list; later pages append to it.
		if(index == 1){
			lists.clear();
		}
		JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
		topayforId = jsonData.getIntValue("dataId");
		// A type of 0 is sent onward as 1 and any other value is kept, so 0 becomes 1 and 3 stays
		// 3.
		topayfortype = jsonData.getIntValue("type") == 0 ? 1 : jsonData.getIntValue("type");
		activeId = jsonData.getIntValue("id");
		mTopayForStatus = jsonData.getIntValue("status");
		mEventTx.setText(jsonData.getString("activityTile"));
		mDesignTypeTx.setText(jsonData.getString("designTypeName"));
		ImagerLoaderUtil.getInstance(this).displayMyImage(jsonData.getString("avatars"),mGcNameImg,R.drawable.userhead_portrait);
		mGcNameTx.setText(jsonData.getString("personnelName"));
		
		isEditDesignType = jsonData.getIntValue("isEditDesignType");
		isEditJianLi = jsonData.getIntValue("isEditJianLi");
		// The edit marker views show only when the server flag is 1; onClick checks the same flags
		// before opening the picker or the dialog.
		if (isEditDesignType == 1) {
			mDesignTypeView.setVisibility(View.VISIBLE);
		} else {
			mDesignTypeView.setVisibility(View.GONE);
		}
		if (isEditJianLi == 1) {
			mGcNameView.setVisibility(View.VISIBLE);
		} else {
			mGcNameView.setVisibility(View.GONE);
		}
		
		JSONArray rowsData = JSON.parseArray(jsonData.getString("rows"));
		// When rows is absent, nothing is added, the adapter is not notified and the bottom
		// buttons keep their previous state.
		if(rowsData != null){
			for(int i = 0; i < rowsData.size(); i++){
				JSONObject rowJson = rowsData.getJSONObject(i);
				MeasureEntity bean = new MeasureEntity();
				bean.id = rowJson.getIntValue("ID");
				bean.name = rowJson.getString("name");
				bean.status = rowJson.getIntValue("status");
				bean.statusStr = rowJson.getString("statusStr");
				bean.statusback = rowJson.getString("backGroundColor");
				bean.statusFont = rowJson.getString("fontColor");
				bean.plannedTime = rowJson.getString("planDate");
				bean.actualTime = rowJson.getString("realDate");
				bean.type = rowJson.getIntValue("type");
				lists.add(bean);
			}
			mAdapter.notifyDataSetChanged();
			// Both branches leave only the create button visible and differ only in colours: a
			// filled button when there are no records, an outlined one otherwise.
			if (lists.size() == 0) {
				mCreatedTx.setTextColor(getResources().getColor(R.color.white));
				mCreatedTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
				setBottomButton(1, 0, 0, 0, 0);
			} else {
				mCreatedTx.setTextColor(getResources().getColor(R.color.wuse37));
				mCreatedTx.setBackgroundColor(getResources().getColor(R.color.background_white));
				setBottomButton(1, 0, 0, 0, 0);
			}
		}
	}
	
	/**
	 * Each argument shows its control when it is 1 and hides it otherwise; examine and noExamine
	 * both drive mExamineLinear, and noExamine is applied last, so its value decides.
	 */
	private void setBottomButton(int create, int submit, int examine,
			int reject, int noExamine) {
		if (create == 1) {
			mCreatedTx.setVisibility(View.VISIBLE);
		} else {
			mCreatedTx.setVisibility(View.GONE);
		}
		if (submit == 1) {
			mSubmitTx.setVisibility(View.VISIBLE);
		} else {
			mSubmitTx.setVisibility(View.GONE);
		}
		if (examine == 1) {
			mExamineLinear.setVisibility(View.VISIBLE);
		} else {
			mExamineLinear.setVisibility(View.GONE);
		}
		if (reject == 1) {
			mEditLinear.setVisibility(View.VISIBLE);
		} else {
			mEditLinear.setVisibility(View.GONE);
		}
		if (noExamine == 1) {
			mExamineLinear.setVisibility(View.VISIBLE);
		} else {
			mExamineLinear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Rolls back a failed later page, matching the status check in onSuccess.
		if (code == 357 && index > 1) index--;
		Config.setRequestFailure(MeasureListActivity.this,obj);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
        switch (v.getId()) {
		case R.id.partake_event_linear://参与活动
			Intent intentTopay = new Intent(MeasureListActivity.this,TopayForEventDetailsActivity.class);
	        intentTopay.putExtra("id", activeId);
	        intentTopay.putExtra("measure", 1);
			startActivity(intentTopay);
			break;
		case R.id.design_type_linear:
			if (isEditDesignType == 1) {
				showSingleChoiceDialog(mDesignType);
			}
			break;
		case R.id.gcname_linear:
			if (isEditJianLi == 1) {
				Intent inten = new Intent(MeasureListActivity.this, XZPersonnelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 1);
				bundle.putInt("id", projectId);
				inten.putExtra("data", bundle);
				startActivityForResult(inten, 10002);
			}
			break;
		case R.id.topayfor_created_tx://创建
			intent = new Intent (this, CreateMeasureActivity.class);
			intent.putExtra("projectId", projectId);
			// firstCreate tells the create screen whether the list is currently empty.
			intent.putExtra("firstCreate", (lists.size() == 0) ? true : false);
			startActivity(intent);
			break;
		case R.id.topayfor_submit_tx://提交
			// Submitting needs at least one loaded record; the request carries dataId, the project
			// and the adjusted type from the last page reply.
			if (lists.size() > 0) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=submitv1&id="
						+ topayforId + "&projectid=" + projectId+"&type="+topayfortype,20872, MeasureListActivity.this);
			}
			break;
		case R.id.topayfor_edit_linear://编辑
			Intent RejectIntent = new Intent(this, AddRejectOrExamineActivity.class);
			RejectIntent.putExtra("typeId", 1);
			RejectIntent.putExtra("projectId", projectId);
			RejectIntent.putExtra("id", topayforId);
			RejectIntent.putExtra("topayfortype", topayfortype);
			startActivity(RejectIntent);
			break;
		case R.id.topayfor_examine_linear://审核
			Intent ExamineIntent = new Intent(this, AddRejectOrExamineActivity.class);
			// Status 2 opens the review screen with typeId 3 and any other status with typeId 2;
			// the edit button above uses typeId 1.
			if (mTopayForStatus == 2) {
				ExamineIntent.putExtra("typeId", 3);
			} else {
				ExamineIntent.putExtra("typeId", 2);
			}
			ExamineIntent.putExtra("projectId", projectId);
			ExamineIntent.putExtra("id", topayforId);
			ExamineIntent.putExtra("topayfortype", topayfortype);
			startActivity(ExamineIntent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		Intent intent;
		int status = lists.get(position).status;
		// Records with status 5 open the edit screen and all others open the detail screen; both
		// get the project id and the record's id, type and status.
		if (status == 5) {
			intent = new Intent(MeasureListActivity.this,EditMeasureDetailActivity.class);
		} else {
			intent = new Intent(MeasureListActivity.this,MeasureDetailActivity.class);
		}
		intent.putExtra("projectId", projectId);
		intent.putExtra("id", lists.get(position).id);
		intent.putExtra("type", lists.get(position).type);
		intent.putExtra("status", status);
		startActivity(intent);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10002:
			// Only result code 256 from the personnel picker is handled; the chosen id and name
			// are applied on screen, then saved with setgcjl, whose success under code 20872
			// reloads the list.
			if (resultCode == 256) {
				mPersonId = data.getStringExtra("addId");
				mGcNameTx.setText(data.getStringExtra("addName"));
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						"/mobileHandle/designphase/measurementHandle.ashx?action=setgcjl&projectId="
								+ projectId + "&userid=" + mPersonId, 20872,
						MeasureListActivity.this);
			}
			break;
		}
	}

	
	private void showSingleChoiceDialog(final String[] single_list){
		AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog);
		singleChoiceDialog.setTitle("选择设计类别");
		// mCheckTypeId preselects the last chosen entry, or the first one before any choice;
		// tapping an entry saves it at once, with no confirm step.
		singleChoiceDialog.setSingleChoiceItems(single_list, mCheckTypeId,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCheckTypeId = which;
				// The id comes from mDesingTypeId at the same index as the picked name.
				mCheckuserId = "" + mDesingTypeId[which];
				mDesignTypeTx.setText(single_list[which]);
				dialog.dismiss();
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						"/mobileHandle/designphase/measurementHandle.ashx?action=setdesigntypelv1&projectId="
								+ projectId + "&typeId=" + mCheckuserId, 20872,
								MeasureListActivity.this);
			}
		});
		singleChoiceDialog.setPositiveButton("取 消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		 AlertDialog dialog =  singleChoiceDialog.create();
		 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		 dialog.show();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in init so broadcasts stop reaching a finished activity.
		unregisterReceiver(receiver);
		mListView.destroyDrawingCache();
	}


	class PBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Reloads from page 1 only when the isRefresh extra is true; it defaults to false when
			// absent.
			if (intent.getAction().equals("design_measure")) {
				boolean b = intent.getBooleanExtra("isRefresh", false);
				if (b) {
					index = 1;
					getData();
				}
			}
		}

	}

	
}
