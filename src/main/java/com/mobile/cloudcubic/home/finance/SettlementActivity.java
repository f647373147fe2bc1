/*
 * Shows the settlement summary of one project. onCreate reads the id from the "data" bundle, and
 * init sends a GET with it as pId. On success Bind fills a title, the company name and eight
 * amount fields. Success is judged by the response's tabIndex value being 200, both in onSuccess
 * and again in Bind. Other responses show the msg field in an alert, and request failures go to
 * the shared handler in Config.
 */
package com.mobile.cloudcubic.home.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 结算详情页
 */
public class SettlementActivity extends BaseActivity {

	private String url;
	private int id;
	private TextView money_tx1;
	private TextView money_tx2;
	private TextView money_tx3;
	private TextView money_tx4;
	private TextView money_tx5;
	private TextView money_tx6;
	private TextView money_tx7;
	private TextView money_tx8;
	private TextView name_title_tx;
	private TextView title_fang_tx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle data = getIntent().getBundleExtra("data");
		id = data.getInt("id");
		init();
	}
	
	private void init(){
		title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
		name_title_tx = (TextView) findViewById(R.id.name_title_tx);
		// Fields money_tx1 to money_tx8 hold the views whose ids are money1_tx to money8_tx.
		money_tx1 = (TextView) findViewById(R.id.money1_tx);
		money_tx2 = (TextView) findViewById(R.id.money2_tx);
		money_tx3 = (TextView) findViewById(R.id.money3_tx);
		money_tx4 = (TextView) findViewById(R.id.money4_tx);
		money_tx5 = (TextView) findViewById(R.id.money5_tx);
		money_tx6 = (TextView) findViewById(R.id.money6_tx);
		money_tx7 = (TextView) findViewById(R.id.money7_tx);
		money_tx8 = (TextView) findViewById(R.id.money8_tx);
		// Example: id 15 ends the URL with "&pId=15".
		url="/mobileHandle/financial/Settlement.ashx?action=sDetail&pId="+id;
		// The reply comes back through onSuccess or onFailure with tag 355, which neither callback
		// checks.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		JSONObject josnobj = Utils.jsonIsTrue(result);
		// The check reads tabIndex, not status. A response without tabIndex gives 0 and goes to
		// the alert branch.
		if(josnobj.getIntValue("tabIndex")==200){
			Bind(result);
		} else {
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int tag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_settlementdetails_main);
	}

	@Override
	protected String setTitleString() {
		return "结算详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	public void Bind(String json) {
		JSONObject jsonobj =  JSON.parseObject(json);
		// The same tabIndex test is repeated here, so Bind also rejects a raw response that lacks
		// it.
		if(jsonobj.getIntValue("tabIndex")==200){
			JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
			jsondata.getIntValue("ID");//ID
			jsondata.getString("paccountID");//台账
			jsondata.getString("state");//结算状态
			String pactPrice  =  jsondata.getString("pactPrice");//合同金额
			jsondata.getIntValue("realprice");//实收款
			String pettyPrice  =  jsondata.getString("pettyPrice");//零星工程
			String maintainPrice  =  jsondata.getString("maintainPrice");//维修款
			String paragraphPrice  =  jsondata.getString("paragraphPrice");//工程分段款
			String finePrice  =  jsondata.getString("finePrice");//罚款项
			jsondata.getString("sumotherPrice");//总补款项
			jsondata.getString("catotherPrice");//总扣款项
			String otherPrice  =  jsondata.getString("otherPrice");//其他结算款项
			String awardPrice  =  jsondata.getString("awardPrice");//奖励金额
			String endPayPrice  =  jsondata.getString("endPayPrice");//尾款金额
			jsondata.getString("isConfirm");//客户是否确认
			String companyname  =  jsondata.getString("companyname");//公司名称
			jsondata.getString("projectname");//片区
			String propertyName  =  jsondata.getString("propertyName");//楼盘
			String floorCode  =  jsondata.getString("floorCode");//栋号
			String roomCode  =  jsondata.getString("roomCode");//房号
			jsondata.getString("clientName");//负责人
			jsondata.getString("clientMobile");//负责人电话
			// The three parts are joined with no separator: "B", "3" and "1201" give "B31201". The
			// leading "" makes a missing part show as "null".
			title_fang_tx.setText(""+propertyName+floorCode+roomCode);
			name_title_tx.setText(""+companyname);
			// money_tx1 to money_tx8 show, in order, pactPrice, pettyPrice, paragraphPrice,
			// maintainPrice, awardPrice, finePrice, otherPrice and endPayPrice. Each must be
			// present, because replace on null throws, and only an exact ".00000" is removed, so
			// "8000.00000" becomes "8000".
			money_tx1.setText(""+pactPrice.replace(".00000", ""));
			money_tx2.setText(""+pettyPrice.replace(".00000", ""));
			money_tx3.setText(""+paragraphPrice.replace(".00000", ""));
			money_tx4.setText(""+maintainPrice.replace(".00000", ""));
			money_tx5.setText(""+awardPrice.replace(".00000", ""));
			money_tx6.setText(""+finePrice.replace(".00000", ""));
			money_tx7.setText(""+otherPrice.replace(".00000", ""));
			money_tx8.setText(""+endPayPrice.replace(".00000", ""));
		} else {
			DialogBox.alert(this, jsonobj.getString("msg"));
		}

	}

}
