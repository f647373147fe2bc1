/*
 * Shows one worker labor-cost order and lets the user edit it, submit it or reverse its audit.
 * Every request URL is built from the id and projectId read from the launching intent in
 * onCreateView. onCreate binds the views and list adapters and sends the detail request tagged
 * 732. onSuccess fills the screen and the picture, payment and totals lists, and keeps status,
 * fee, exid and flowId for onClick to send back with submit (tag 20872) or un-audit (tag 355). A
 * pull-down or a "WorkerCostDetail" string posted on the EventBus repeats the same detail request.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.view.RecyclerDrawableDecoration;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyReportPicturAdapter;
import com.mobile.cloudcubic.home.material.laborcost.adapter.CountAdapter;
import com.mobile.cloudcubic.home.material.laborcost.adapter.PayForAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.PayInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 工人工费详情
 */
public class WorkerCostDetailActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{

	private PullToRefreshScrollView pullScrollview;//下拉刷新
	/**
	 * id and projectId default to 0 when the intent lacks them; status, exid and flowId are
	 * overwritten by each successful detail load and decide which buttons show and what the submit
	 * URL carries.
	 */
	private int id,projectId,status,exid,flowId;
	private TextView serialTv,payForTv,statusTv,thispayTv,editTv,submitTv,currentNodeTv,workerMoneyTv,workTypeTv,numberTv,addressTv,bankNameTv,bankAccountTv;//单据编号 付方 状态 本次付款 编辑 审核 当前节点 工资总额
	private LinearLayout approveLine;//审批流
	private RecyclerView payListRecyv,pictureRecyv,countRecyv;//付款单信息 图片 合计
	private PayForAdapter payForAdapter;
	private DailyReportPicturAdapter picturAdapter;
	private TextView applyDateTv,createPeopleTv,auditTv,auditPeopleTv,remarkTv;
	/**
	 * These three lists are handed to their adapters in onCreate, so onSuccess clears and refills
	 * them in place; assigning new lists would leave the adapters showing the old ones.
	 */
	private ArrayList<String>  urlList = new ArrayList<>();
	private CountAdapter countAdapter;//合计
	private ArrayList<CountInfo> countList = new ArrayList<CountInfo>();
	private ArrayList<PayInfo> payList = new ArrayList<PayInfo>();
	/**
	 * Raw JSON text of the last detail response, passed unparsed to the edit screen.
	 */
	private String data;
	/**
	 * Payment amount of this order, shown twice and subtracted from both budget remainders when
	 * building the totals.
	 */
	private double fee;
	/**
	 * Label from the layout, kept so a reload that finds status 0 can restore it after an earlier
	 * status 1 replaced it with the un-audit text.
	 */
	private CharSequence submitLabel;
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_worker_cost_detail);
		id = getIntent().getIntExtra("id", 0);
		projectId = getIntent().getIntExtra("projectId",0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		pullScrollview = findViewById(R.id.pullScrollview);
		pullScrollview.setOnRefreshListener(WorkerCostDetailActivity.this);
		// BOTH enables pull-up as well, but onPullUpToRefresh only ends the gesture.
		ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
		serialTv = findViewById(R.id.tv_serial);
		payForTv = findViewById(R.id.tv_pay_for);
		statusTv = findViewById(R.id.tv_status);
		thispayTv = findViewById(R.id.tv_this_pay);
		editTv = findViewById(R.id.tv_edit);
		submitTv = findViewById(R.id.tv_submit);
		submitLabel = submitTv.getText();
		currentNodeTv = findViewById(R.id.tv_current_node);
		workerMoneyTv = findViewById(R.id.tv_worker_money);
		approveLine = findViewById(R.id.line_approve_detail);
		payListRecyv = findViewById(R.id.recyv_pay_list);
		payForAdapter = new PayForAdapter(WorkerCostDetailActivity.this, payList);
		payListRecyv.setLayoutManager(new LinearLayoutManager(WorkerCostDetailActivity.this));
		payListRecyv.setAdapter(payForAdapter);
		workTypeTv = findViewById(R.id.tv_work_type);
		numberTv = findViewById(R.id.tv_number);
		addressTv = findViewById(R.id.tv_address);
		bankNameTv = findViewById(R.id.tv_bank_name);
		bankAccountTv = findViewById(R.id.tv_bank_account);
		applyDateTv = findViewById(R.id.tv_apply_date);
		createPeopleTv = findViewById(R.id.tv_create_people);
		auditTv = findViewById(R.id.tv_audit);
		auditPeopleTv = findViewById(R.id.tv_audit_people);
		remarkTv = findViewById(R.id.tv_remark);
		pictureRecyv = findViewById(R.id.recyv_picture);

		approveLine.setOnClickListener(WorkerCostDetailActivity.this);
		editTv.setOnClickListener(WorkerCostDetailActivity.this);
		submitTv.setOnClickListener(WorkerCostDetailActivity.this);

		pictureRecyv.setLayoutManager(new LinearLayoutManager(WorkerCostDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
		// Horizontal strip of attachment pictures, filled from attmentList.
		pictureRecyv.addItemDecoration(new RecyvItemDecoration(WorkerCostDetailActivity.this,14,14,4));
		picturAdapter = new DailyReportPicturAdapter(WorkerCostDetailActivity.this, urlList);
		pictureRecyv.setAdapter(picturAdapter);

		countRecyv = findViewById(R.id.recyv_count);
		countAdapter = new CountAdapter(WorkerCostDetailActivity.this, countList);
		// Four columns fit the eight totals cells built in onSuccess as two rows: budget total,
		// paid total, total remainder and its control sign, then item budget, item paid, item
		// remainder and its control sign.
		countRecyv.setLayoutManager(new GridLayoutManager(WorkerCostDetailActivity.this, 4));
		countRecyv.addItemDecoration(new RecyclerDrawableDecoration(getResources().getDrawable(R.drawable.recyv_item_decoration)));
		countRecyv.setAdapter(countAdapter);

		// The detail request is sent as soon as the views are bound; its result arrives in
		// onSuccess under tag 732.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getworkercostdetail&id" + "=" + id + "&projectid=" + projectId, 732, WorkerCostDetailActivity.this);
}

	@Override
	protected String setTitleString() {
		return "工人工费详情";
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
		// Dispatches on the request tag, because the detail, submit and un-audit requests all
		// return here.
		if (code==732){
			data=result;
		JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
		// For any status other than 200 only the server message is shown, and the fields from the
		// previous load stay as they were.
		if (jsonIsTrue.getIntValue("status")!=200){
			DialogBox.alert(WorkerCostDetailActivity.this,jsonIsTrue.getString("msg"));
		}else {
			JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
			status = jsonObject.getIntValue("status");
			fee = jsonObject.getDoubleValue("fee");
			exid = jsonObject.getIntValue("exid");
			flowId = jsonObject.getIntValue("flowID");
			thispayTv.setText(fee+"");
			String auditName = jsonObject.getString("auditName");
			// An empty or missing auditName hides both the audit label and the name.
			if (TextUtils.isEmpty(auditName)){
				auditTv.setVisibility(View.GONE);
				auditPeopleTv.setVisibility(View.GONE);
			}else {
				auditTv.setVisibility(View.VISIBLE);
				auditPeopleTv.setVisibility(View.VISIBLE);
				auditPeopleTv.setText(auditName);
			}
			currentNodeTv.setText(jsonObject.getString("nodeName"));
			int myWorkFlow = jsonObject.getIntValue("myWorkFlow");
			// The approval-flow row is clickable and shows only when myWorkFlow is positive.
			if (myWorkFlow>0){
				approveLine.setVisibility(View.VISIBLE);
			}else {
				approveLine.setVisibility(View.GONE);
			}
			// Status 0 allows edit and submit. Status 1 shows only the submit button, labelled
			// un-audit. Any other status hides both buttons.
			if (status==0){
				editTv.setVisibility(View.VISIBLE);
				submitTv.setVisibility(View.VISIBLE);
				submitTv.setText(submitLabel);
			}else if (status==1){
				editTv.setVisibility(View.GONE);
				submitTv.setVisibility(View.VISIBLE);
				submitTv.setText("反审核");
			}else {
				editTv.setVisibility(View.GONE);
				submitTv.setVisibility(View.GONE);
			}
			serialTv.setText("单据编号："+jsonObject.getString("orderNumber"));
			payForTv.setText(jsonObject.getString("exName"));
			workerMoneyTv.setText(fee+"");
			workTypeTv.setText(jsonObject.getString("workerType"));
			numberTv.setText(jsonObject.getString("mobile"));
			addressTv.setText(jsonObject.getString("projectAddress"));
			bankNameTv.setText(jsonObject.getString("bankName"));
			bankAccountTv.setText(jsonObject.getString("bankAccount"));
			applyDateTv.setText(jsonObject.getString("sendDate"));
			createPeopleTv.setText(jsonObject.getString("sendName"));
			remarkTv.setText(jsonObject.getString("remark"));
			statusTv.setText(jsonObject.getString("statusStr"));
			// mutate() gives this view its own copy of the background, so changing its stroke
			// colour leaves other views that share the drawable unchanged; the cast requires the
			// background to be a GradientDrawable.
			GradientDrawable drawable = (GradientDrawable) statusTv.getBackground().mutate();
			// If statusColor cannot be parsed, the exception is caught and the text and border
			// keep their previous colours.
			try {
				statusTv.setTextColor(Color.parseColor(jsonObject.getString("statusColor")));
				drawable.setStroke(Utils.dip2px(WorkerCostDetailActivity.this,1),Color.parseColor(jsonObject.getString("statusColor")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			urlList.clear();
			JSONArray pathArray = jsonObject.getJSONArray("attmentList");
			// The picture list is cleared on every load and is refilled only when the response
			// contains attmentList.
			if (pathArray!=null){
				for (int i = 0; i <pathArray.size() ; i++) {
					JSONObject pathObj = pathArray.getJSONObject(i);
					urlList.add(pathObj.getString("path"));
				}
				picturAdapter.notifyDataSetChanged();
			}

			payList.clear();
			JSONArray jsonArray = jsonObject.getJSONArray("gatheringList");
			if (jsonArray!=null){
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					PayInfo info = new PayInfo();
					// Each PayInfo is added first and then has its fields set; this works because
					// the list holds the same object.
					payList.add(info);
					info.payDate=object.getString("payDate");
					info.payOrder=object.getString("payOrder");
					info.payUserMobile=object.getString("payUserMobile");
					info.payName=object.getString("payUserName");
					info.realPrice=object.getString("realPrice");
				}
				payForAdapter.notifyDataSetChanged();
			}

			countList.clear();
			countList.add(new CountInfo("预算总额",jsonObject.getString("ysTotal")));
			countList.add(new CountInfo("已付总额",jsonObject.getString("ysRealTotal")));
			// The remainder shown is the server's remainder minus this payment. For example, 500
			// minus a fee of 800 gives -300, which sets the over-budget flag. Text that cannot be
			// parsed leaves 0 and no flag.
			String ysTotalRemain = jsonObject.getString("ysTotalRemain");
			boolean ysTotTrue = false;
			double ysTotDouble=0;
			try {
				ysTotDouble = DoubleArithUtil.sub(Double.parseDouble(ysTotalRemain), fee);
				if (ysTotDouble<0){
					ysTotTrue=true;
				}else {
					ysTotTrue=false;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// With total-budget control on (isOpenTotalXZ is 1), the remainder cell carries the
			// over-budget flag and the sign cell shows RIGHT. Otherwise it carries no flag and the
			// sign is WRONG.
			if (jsonObject.getIntValue("isOpenTotalXZ")==1){
				countList.add(new CountInfo("预算总余额",ysTotDouble+"",ysTotTrue));
				countList.add(new CountInfo("预算控制",WorkerCostSign.RIGHT));
			}else {
				countList.add(new CountInfo("预算总余额",ysTotDouble+""));
				countList.add(new CountInfo("预算控制",WorkerCostSign.WRONG));
			}
			countList.add(new CountInfo("预算额度",jsonObject.getString("ysPrice")));
			countList.add(new CountInfo("已付额度",jsonObject.getString("realPrice")));
			// Same calculation for the per-item budget, using ysRemain and the isOpenXZ switch.
			String ysRemain = jsonObject.getString("ysRemain");
			boolean ysRemTrue = false;
			double ysRemDouble = 0;
			try {
				ysRemDouble = DoubleArithUtil.sub(Double.parseDouble(ysRemain), fee);
				if (ysRemDouble<0){
					ysRemTrue=true;
				}else {
					ysRemTrue=false;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (jsonObject.getIntValue("isOpenXZ")==1){
				countList.add(new CountInfo("预算余额",ysRemDouble+"",ysRemTrue));
				countList.add(new CountInfo("预算控制",WorkerCostSign.RIGHT));
			}else {
				countList.add(new CountInfo("预算余额",ysRemDouble+""));
				countList.add(new CountInfo("预算控制",WorkerCostSign.WRONG));
			}
			countAdapter.notifyDataSetChanged();
		}
		}else if (code==355){
			JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
			DialogBox.alertFins(WorkerCostDetailActivity.this,jsonIsTrue.getString("msg"));
		}else if (code==20872){
			JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
			DialogBox.alertFins(WorkerCostDetailActivity.this, jsonIsTrue.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int code) {
		// Used for every request tag, so a failed submit and a failed detail load look the same to
		// the user.
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(WorkerCostDetailActivity.this, Config.RequestFailure);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tv_submit://审核 或 反审核
				// Status 1 sends un-audit with only id and projectId. Any other status submits
				// with the exid, fee and flowId from the last load and a fixed status=1. The
				// button is shown only for status 0 or 1.
				if (status==1){
					setLoadingDiaLog(true);
					_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=unauditworkerfee"+"&id=" + id+"&projectid="+projectId, 355, WorkerCostDetailActivity.this);
				}else {
					setLoadingDiaLog(true);
					_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=submitworkercostorder"+"&projectid=" + projectId+"&exid="+exid+"&fee="+fee+"&status=1"+"&flowId="+flowId+"&id="+id, 20872, WorkerCostDetailActivity.this);
				}
				break;
			case R.id.tv_edit://编辑
				// The edit screen receives the raw detail JSON and no second fetch is made here.
				// This activity finishes, so it is no longer on the back stack once editing
				// starts.
				Intent editIntent = new Intent(WorkerCostDetailActivity.this, EditWorkerCostActivity.class);
				editIntent.putExtra("data",data);
				editIntent.putExtra("id",id);
				editIntent.putExtra("projectId",projectId);
				startActivity(editIntent);
				finish();
				break;
			case R.id.line_approve_detail://审批流详情
				// The approval detail screen receives only the order id and project id.
				Intent intent = new Intent(WorkerCostDetailActivity.this, ApproveDetailActivity.class);
				intent.putExtra("id",id);
				intent.putExtra("projectId",projectId);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so events stop reaching this activity once it
		// is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Any other string on the bus is ignored; "WorkerCostDetail" triggers the same tag-732 reload
	 * as onCreate.
	 */
	public void onEventMainThread(String str){
		if (str.equals("WorkerCostDetail")){
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getworkercostdetail&id" + "=" + id + "&projectid=" + projectId, 732, WorkerCostDetailActivity.this);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The pull indicator is closed at once; the loading dialog shows progress until onSuccess
		// or onFailure hides it.
		refreshView.onRefreshComplete();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getworkercostdetail&id" + "=" + id + "&projectid=" + projectId, 732, WorkerCostDetailActivity.this);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up has no more data to load, so it only ends the gesture.
		refreshView.onRefreshComplete();
	}
}
