/*
 * Form for adding a progress node to a construction template, or editing or deleting an existing
 * one. When isAdd is 1 the screen loads the node's details (request 357), shows a delete button
 * (request 732) and saves with editnode; otherwise it saves with addnode under the chosen parent.
 * The parent node is picked in GetProgressNodeActivity, and the choice comes back as an EventBus
 * Intent with action "AddProgressNode", which updates parentNodeId, currentLevel and the name
 * field. After a successful save or delete it posts "TemplateNode" on EventBus before closing, so
 * listening screens can reload. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.mobile.cloudcubic.free.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AddProgressNodeActivity extends BaseActivity implements View.OnClickListener{
	private EditText mProgressEdit;
	private EditText mDayNumberEdit;
	private EditText mStartDayEdit;
	private EditText mWeightNumberEdit;
	private EditText mRemarksEdit;
	private TextView mNameEdit;
	private Button mProcessSubmitBtn;
	private LinearLayout mStartDayLinear;
	private LinearLayout mWeightNumberLinear;
	private LinearLayout mFromstartdateLinear;
	private View mFromstartdateView;
	/**
	 * Comes from the extra at first, then is replaced by the detail response or by the parent
	 * picker event, and is sent as parentnodeid on save.
	 */
	private int parentNodeId;
	private int nodeId;
	/**
	 * 1 means an existing node is being edited; any other value means a new node is being added.
	 */
	private int isAdd;
	private int currentLevel;
	private int isOpenWeight;
	private int templateId;
	/**
	 * Toggled between 0 and 1 by the from-start-date row and sent as "isbegin".
	 */
	private int isStartDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
    	// Registration must come before the picker can post its result, or onEventMainThread would
    	// miss it.
    	EventBus.getDefault().register(this);
		setOperationContent("保存");
		isAdd = getIntent().getIntExtra("isAdd", 0);
		isOpenWeight = getIntent().getIntExtra("isOpenWeight", 0);
		currentLevel = getIntent().getIntExtra("currentLevel", 0);
		nodeId = getIntent().getIntExtra("nodeId", 0);
		parentNodeId = getIntent().getIntExtra("parentNodeId", 0);
		mNameEdit = (TextView)findViewById(R.id.template_name_tx);
		mNameEdit.setText(getIntent().getStringExtra("nodeTitle"));
		mProgressEdit = (EditText)findViewById(R.id.process_name_edit);
		mDayNumberEdit = (EditText)findViewById(R.id.day_number_edit);
		mStartDayEdit = (EditText)findViewById(R.id.start_day_edit);
		mWeightNumberEdit = (EditText)findViewById(R.id.weight_number_edit);
		mRemarksEdit = (EditText)findViewById(R.id.remarks_info_edit);
		mStartDayLinear = (LinearLayout)findViewById(R.id.start_day_linear);
		// The start-day row starts hidden; in add mode it is shown unless the level is 1, and in
		// edit mode only a picker event can reveal it.
		mStartDayLinear.setVisibility(View.GONE);
		mWeightNumberLinear = (LinearLayout)findViewById(R.id.weight_linear);
		if(isOpenWeight==0){
			mWeightNumberLinear.setVisibility(View.GONE);	
		}
		mFromstartdateLinear = (LinearLayout)findViewById(R.id.fromstartdate_linear);
		mFromstartdateView=findViewById(R.id.fromstartdate_view);
		mFromstartdateLinear.setOnClickListener(this);
		mNameEdit.setOnClickListener(this);
		if(isAdd==1){
			setTitleContent("设置进度节点");
			templateId=getIntent().getIntExtra("templateId", 0);
			mProcessSubmitBtn = (Button)findViewById(R.id.process_submit_btn);
			mProcessSubmitBtn.setVisibility(View.VISIBLE);
			mProcessSubmitBtn.setOnClickListener(this);
			setLoadingDiaLog(true);
			// The detail response replaces nodeId and parentNodeId and fills the form fields.
			_Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=nodedetail&nodeid="+nodeId, 357, this);
		}else{
			if(currentLevel==1){
				mStartDayLinear.setVisibility(View.GONE);	
			}else{
				mStartDayLinear.setVisibility(View.VISIBLE);
			}
		}
    }
	/**
	 * Called on the main thread for Intent events; only the "AddProgressNode" action is handled,
	 * and the parent id is read under the key "prentNodeId" as spelled.
	 */
	public void onEventMainThread(Intent intent) {
      	 if(intent.getAction().equals("AddProgressNode")){
      		parentNodeId = intent.getIntExtra("prentNodeId", 0);
      		currentLevel = intent.getIntExtra("currentLevel", 0);
      		if(currentLevel==1){
				mStartDayLinear.setVisibility(View.GONE);
			}else{
				mStartDayLinear.setVisibility(View.VISIBLE);
			}
      		 mNameEdit.setText(intent.getStringExtra("name"));
      	 }
       }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_template_addprogressnode_activity);
	}
	@Override
	protected String setTitleString() {
		return "添加进度节点";
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
		// Parent name, progress name and day count are required, and they are checked in that
		// order before the loading dialog appears.
		if(mNameEdit.getText().length()==0){
			ToastUtils.showShortToast(this, "上级节点不能为空");
			return;
		}
		if(mProgressEdit.getText().length()==0){
			ToastUtils.showShortToast(this, "进度名称不能为空");
			return;
		}
		if(mDayNumberEdit.getText().length()==0){
			ToastUtils.showShortToast(this, "默认天数不能为空");
			return;
		}
		setLoadingDiaLog(true);
		Map<String,String> params=new HashMap<String, String>();
		params.put("nodeName", mProgressEdit.getText().toString());
		params.put("day", mDayNumberEdit.getText().toString());
		params.put("accepttemplateid", "0");
		params.put("remark", mRemarksEdit.getText().toString());
		params.put("beginday", mStartDayEdit.getText().toString());
		// Example: "120" fails the limit check, "abc" makes Integer.valueOf throw, which is caught
		// as a non-integer, and an empty field passes with an empty weight sent; weight is only
		// sent when weighting is open.
		if(isOpenWeight!=0){
			try {
				// Values above 100 and non-numeric entries are rejected, and the loading dialog
				// shown above is closed first.
				if(mWeightNumberEdit.getText().length()>0&&Integer.valueOf(mWeightNumberEdit.getText().toString())>100){
					setLoadingDiaLog(false);
					ToastUtils.showShortCenterToast(this, "权重不能大于100");
					return;
				}
			} catch (Exception e) {
				setLoadingDiaLog(false);
				ToastUtils.showShortCenterToast(this, "权重必须为整数");
				return;
			}
			params.put("weight", mWeightNumberEdit.getText().toString());
		}
		params.put("isbegin",isStartDate+"");
		if(isAdd==1){
			// In edit mode the node's own id goes in the URL; in add mode nodeId is sent as
			// templateid.
			_Volley().volleyStringRequest_POST("/newmobilehandle/ContructionProjectTemplate.ashx?action=editnode&nodeid="+nodeId+"&parentnodeid="+parentNodeId, 20872, params, this);
		}else{
			_Volley().volleyStringRequest_POST("/newmobilehandle/ContructionProjectTemplate.ashx?action=addnode&parentnodeid="+parentNodeId+"&templateid="+nodeId, 20872, params, this);
		}
	}
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		if(code==20872){
			JSONObject jsonObject=Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==200){
				// Every successful save posts "TemplateNode"; in edit mode it also posts
				// "TemplateNodeChild" followed by the new name.
				EventBus.getDefault().post("TemplateNode");
				if(isAdd==1){
					EventBus.getDefault().post("TemplateNodeChild"+mProgressEdit.getText().toString());
				}
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			}else{
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}else if(code==357){
			JSONObject jsonObject=Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==200){
				JSONObject data=JSON.parseObject(jsonObject.getString("data"));
				nodeId=data.getIntValue("id");
				parentNodeId=data.getIntValue("parentNodeId");
				mNameEdit.setText(data.getString("parentNodeName"));
				// Day is read as an int, so a missing value shows as "0".
				mDayNumberEdit.setText(data.getIntValue("day")+"");
				mProgressEdit.setText(data.getString("name"));
				mWeightNumberEdit.setText(data.getString("weight"));
				mRemarksEdit.setText(data.getString("remark"));
				Utils.setEditCursorLast(mProgressEdit);
			}else{
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}else if(code==732){
			JSONObject jsonObject=Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==200){
				EventBus.getDefault().post("TemplateNode");
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			}else{
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.process_submit_btn://删除节点
			new AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("删除后，该进度及节点的设置将从模板内被清除，确定要删除该进度？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							setLoadingDiaLog(true);
							// Deletes by nodeId, which the detail response set, only after the
							// user confirms.
							_Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=deletenode&nodeid="+nodeId, 732, AddProgressNodeActivity.this);
						}
					}).setNegativeButton("取消", new View.OnClickListener(){
						@Override
						public void onClick(View v) {
						}
					}).show();
			break;
		case R.id.template_name_tx:
			// The picker starts at parent id 0 and gets the template id under the key "tempateId":
			// templateId in edit mode, nodeId in add mode.
			Intent intent=new Intent(this,GetProgressNodeActivity.class);
			intent.putExtra("parentId", 0);
			if(isAdd==1){
				intent.putExtra("tempateId", templateId);
			}else{
				intent.putExtra("tempateId", nodeId);
			}
			startActivity(intent);
			break;
		case R.id.fromstartdate_linear:
			// Each tap flips the flag and swaps the check drawable to match it.
			if(isStartDate==0){
				isStartDate = 1;
				mFromstartdateView.setBackgroundResource(R.drawable.selected_work);
			}else{
				isStartDate = 0;
				mFromstartdateView.setBackgroundResource(R.drawable.uncheck_work);
			}
			break;
		default:
			break;
		}
	}
}
