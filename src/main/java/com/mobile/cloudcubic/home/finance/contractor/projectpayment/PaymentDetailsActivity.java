/*
 * Shows one contractor payment as a list of label/value rows and lets the user open the sub-list
 * behind a row. onCreate reads the payment id and project id from the launching intent, builds the
 * paydetail request URL and sends it through initData. onSuccess hands a status-200 reply to Bind,
 * which rebuilds mList from fixed summary rows plus any server rows and refreshes the adapter.
 * onItemClick uses each row's isIntent value to choose the next screen, passing idStr, projectId
 * and, for paid amounts, the bytype read in Bind. An error reply or a failed request closes the
 * screen.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.deductedgold.DeductedGoldListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 承包商付款详情列表界面
 */
public class PaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;

	private PaymentDetailsAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; Bind changes it in place and never replaces it, so the
	 * adapter keeps working on the same instance.
	 */
	private List<PaymentDetails> mList = new ArrayList<PaymentDetails>();
	private String url;
	private int id;//付款ID
	/**
	 * Comes from the launching intent, not the server, and is forwarded to every detail screen
	 * that onItemClick opens.
	 */
	private int projectId=0;
	/**
	 * Set from the reply's byType field in Bind and forwarded only to PaidListActivity, so it
	 * stays 0 until the first successful load.
	 */
	private int bytype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		id = getIntent().getIntExtra("id", 0);
		// Both extras default to 0 when absent, so a launch without an id still sends a request
		// with id=0.
		projectId=getIntent().getIntExtra("projectId", 0);

		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
		mAdapter = new PaymentDetailsAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		// The URL stays fixed for the life of the activity, so every refresh asks again for the
		// same payment.
		url = "/newmobilehandle/Finance.ashx?action=paydetail&id="+id;
		initData();

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down reloads the whole payment; Bind clears mList first, so rows are not
				// duplicated.
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A single payment has no further pages, so pull-up only ends the refresh
				// animation.
				mScrollView.onRefreshComplete();
			}
		});
	}

	private void initData(){
		setLoadingDiaLog(true);
		// Request code 355 is the only one this screen sends, which is why onSuccess does not
		// check the code.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonobj = Utils.jsonIsTrue(result);
		if(jsonobj.getIntValue("status")==200){
			Bind(result);
		}else{
			ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
			// A non-200 status shows the server's msg text and closes the screen, even when it
			// answers a pull-down on an already loaded page.
			finish();
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, obj);
		// A failed request also closes the screen instead of keeping the rows already shown.
		finish();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_contractor_projectpayment_paymentdetails_activity);
	}

	@Override
	protected String setTitleString() {
		return "付款详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	/**
	 * 解析JSON数据
	 */
	public void Bind(String json){
		JSONObject jsonobj=JSON.parseObject(json);
		JSONObject jsondata=JSON.parseObject(jsonobj.getString("data"));

		bytype=jsondata.getIntValue("byType");
		// Clearing before adding means each successful load shows exactly one fresh set of rows.
		mList.clear();
		// The stored project-manager flag picks the fixed rows: value 1 gives 13 rows including
		// business category, inspection penalty, material, labour and repair deductions; any other
		// value gives 11 rows with payment period, payment type and deposit deduction instead. The
		// number after the colour string in each row lines up with the labelled branches in
		// onItemClick, for example 1 for 变更, 5 for 本期已付, 7 for 项目名称, and 0 for rows with no
		// further screen.
		if (SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_isProjectManager") == 1) {
			mList.add(new PaymentDetails(jsondata.getString("projectpenaltyid"),"业务类别",jsondata.getString("payname"),"#565656",0,1,jsondata.getString("auditstr"),jsondata.getString("valueColor")));
			mList.add(new PaymentDetails(projectId+"","项目名称",jsondata.getString("projectName"),"#14a4f4",7,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectpenaltyid"),"付款比例",jsondata.getString("primecostscale"),"#565656",0,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectpenaltyid"),"直接费",jsondata.getString("totalprimecost"),"#565656",0,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectpenaltyid"),"间接费",jsondata.getString("totalindirectcost"),"#14a4f4",0,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectchangeid"),"变更",jsondata.getString("totalchange"),"#14a4f4",1,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectpenaltyid"),"巡检奖罚",jsondata.getString("totalpenalty"),"#14a4f4",2,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectgoodsid"),"扣材料款",jsondata.getString("totalgoods"),"#14a4f4",3,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectlaborid"),"扣劳务费",jsondata.getString("totallabor"),"#14a4f4",4,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectpenaltyid"),"扣维修费",jsondata.getString("totalrepair"),"#14a4f4",0,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectpenaltyid"),"本期应付",jsondata.getString("totalamount"),"#565656",0,0,""));
			mList.add(new PaymentDetails(jsondata.getString("payId"),"本期已付",jsondata.getString("realprice"),"#14a4f4",5,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectpenaltyid"),"备注",jsondata.getString("remark"),"#565656",0,0,""));
		} else {
			mList.add(new PaymentDetails(jsondata.getString("projectchangeid"),"付款期数",jsondata.getString("payName"),"#565656",0,1,jsondata.getString("auditstr")));
			mList.add(new PaymentDetails(projectId+"","项目名称",jsondata.getString("projectName"),"#14a4f4",7,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectchangeid"),"付款类别",jsondata.getString("typeStr"),"#565656",0,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectchangeid"),"付款比例",jsondata.getString("primecostscale"),"#565656",0,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectchangeid"),"直接费",jsondata.getString("totalprimecost"),"#565656",0,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectchangeid"),"间接费",jsondata.getString("totalindirectcost"),"#565656",0,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectchangeid"),"变更",jsondata.getString("totalchange"),"#14a4f4",1,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectletterid"),"扣定金",jsondata.getString("totalletter"),"#14a4f4",6,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectchangeid"),"本期应付",jsondata.getString("totalamount"),"#565656",0,0,""));
			mList.add(new PaymentDetails(jsondata.getString("payId"),"本期已付",jsondata.getString("realprice"),"#14a4f4",5,0,""));
			mList.add(new PaymentDetails(jsondata.getString("projectchangeid"),"备注",jsondata.getString("remark"),"#565656",0,0,""));
		}

		// Server rows are appended after the fixed rows; when parseArray yields null, only the
		// fixed rows remain.
		JSONArray items=JSON.parseArray(jsondata.getString("rows"));
		if(items!=null){
			for (int i = 0; i < items.size(); i++) {
				JSONObject obj=JSON.parseObject(items.get(i).toString());
				if(obj!=null){
					PaymentDetails entity=new PaymentDetails();
					entity.id=obj.getIntValue("id"); //详情ID
					entity.name=obj.getString("typeName"); //类别名称
					entity.namecolor=obj.getString("typeColor"); //类别名称颜色值
					entity.content=obj.getString("valueStr"); //具体内容
					entity.contentcolor=obj.getString("valueColor"); //具体内容颜色值
					// The server's isLink value drives the same onItemClick dispatch as the
					// numbers given to the fixed rows.
					entity.isIntent=obj.getIntValue("isLink"); //是否有下级详情
					entity.status=obj.getIntValue("id"); //状态
					entity.statusStr=obj.getString("auditStatusStr"); //状态值
					mList.add(entity);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// TextUtils.isEmpty treats null as empty, so a linked row without an id string gets the
		// "no detail" toast; rows with isIntent 0 skip the toast and match no branch below, so
		// tapping them does nothing.
		if(mList.get(i).isIntent >0 && TextUtils.isEmpty(mList.get(i).idStr)){
			ToastUtils.showShortCenterToast(this, "暂无详情可看");
		}else{
			if(mList.get(i).isIntent==1){ //变更
				Intent mIntentProject = new Intent(this, ChangeListActivity.class);
				mIntentProject.putExtra("idStr", mList.get(i).idStr);
				mIntentProject.putExtra("projectId",projectId);
				startActivity(mIntentProject);
			}else if(mList.get(i).isIntent==2){ //巡检奖罚
				Intent mIntentProject = new Intent(this, InspectionListActivity.class);
				mIntentProject.putExtra("idStr", mList.get(i).idStr);
				mIntentProject.putExtra("projectId",projectId);
				startActivity(mIntentProject);
			}else if(mList.get(i).isIntent==3){ //扣材料款
				Intent intent = new Intent(this, MaterialPaymentSheetListActivity.class);
				intent.putExtra("idStr", mList.get(i).idStr);
				intent.putExtra("projectId",projectId);
				startActivity(intent);
			}else if(mList.get(i).isIntent==4){ //扣劳务费
				Intent intent = new Intent(this, BuckleLaborPaymentActivity.class);
				intent.putExtra("idStr", mList.get(i).idStr);
				intent.putExtra("projectId",projectId);
				startActivity(intent);
			}else if(mList.get(i).isIntent==5){ //本期已付
				Intent intent=new Intent(this, PaidListActivity.class);
				intent.putExtra("idStr", mList.get(i).idStr);
				// Only the paid-amount screen also receives bytype.
				intent.putExtra("bytype", bytype);
				intent.putExtra("projectId", projectId);
				startActivity(intent);
			}else if(mList.get(i).isIntent==6){ //扣定金
				Intent intent=new Intent(this, DeductedGoldListActivity.class);
				intent.putExtra("idStr", mList.get(i).idStr);
				intent.putExtra("projectId",projectId);
				startActivity(intent);
			}else if(mList.get(i).isIntent==7){ //项目名称
				// Passes the row's displayed text, the project name, to Config before opening the
				// project summary.
				Config.setCameraProjectAddress(this,mList.get(i).content);
				Intent mIntent = new Intent(this, ProjectSummaryActivity.class);
				// With CLEAR_TOP, if ProjectSummaryActivity is already in the task, the activities
				// above it, this one included, are closed rather than another copy being stacked
				// on top.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除已打开的Activity
				mIntent.putExtra("projectId", projectId);
				startActivity(mIntent);
			}
		}
	}
}
