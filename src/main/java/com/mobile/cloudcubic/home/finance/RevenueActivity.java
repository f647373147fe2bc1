/*
 * Shows the details of one income or payment record. onCreate reads an id and a type number from
 * the intent's "data" bundle, and init builds the request from both and sends it with the loading
 * dialog shown. onSuccess accepts only status 200 and passes the raw text to Bind, which parses it
 * again and writes seven fields into text views. Other statuses end in an alert of the server's
 * msg, and request failures go to the shared handler in Config.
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

public class RevenueActivity extends BaseActivity {

	private String url;
	/**
	 * Sent as payId in the request URL.
	 */
	private int id;// 收款,付款编号
	/**
	 * Sent as typeId; Bundle.getInt gives 0 if the bundle has no posinum entry.
	 */
	private int posinum;// 收付款类型
	private TextView repairtype_text;//类型
	private TextView repairname_text;//单位
	private TextView repairtime_text;//操作人
	private TextView repaircharge_text;//提交时间
	private TextView bucklemoney_text;//款项
	private TextView custpayment_text;//金额
	private TextView repaircost_text;//备注
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle data = getIntent().getBundleExtra("data");
		id = data.getInt("id");
		posinum = data.getInt("posinum");
		init();
	}

	private void init(){
		repairtype_text = (TextView) findViewById(R.id.repairtype_text);
		repairname_text = (TextView) findViewById(R.id.repairname_text);
		repairtime_text = (TextView) findViewById(R.id.repairtime_text);
		repaircharge_text = (TextView) findViewById(R.id.repaircharge_text);
		bucklemoney_text = (TextView) findViewById(R.id.bucklemoney_text);
		custpayment_text = (TextView) findViewById(R.id.custpayment_text);
		repaircost_text = (TextView) findViewById(R.id.repaircost_text);

		// Example: id 7 and posinum 2 end the URL with "&payId=7&typeId=2".
		url = "/mobileHandle/financial/financialWater.ashx?action=fwDetail&payId="+ id + "&typeId=" + posinum;
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) {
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
		setContentView(R.layout.home_finance_revenuedetails_main);
	}

	@Override
	protected String setTitleString() {
		return "收支明细";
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
		if(jsonobj.getIntValue("status")==200){
			JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
			jsondata.getIntValue("ID");//ID
			jsondata.getString("byType");//付款类型
			String byTypeName  =  jsondata.getString("byTypeName");//款项名称
			String createTime  =  jsondata.getString("createTime");//创建时间
			String allprice  =  jsondata.getString("allprice");//总金额
			jsondata.getString("repairType");//类型
			jsondata.getString("realPrice");//实收金额
			jsondata.getString("ye");//当前余额
			String createBy  =  jsondata.getString("createBy");//操作人
			String remarks  =  jsondata.getString("remarks");//备注
			String costCode  =  jsondata.getString("costCode");//款项编号
			String companyname  =  jsondata.getString("companyname");//公司名称
			// Fields map to views as follows: byTypeName to repairtype_text, companyname to
			// repairname_text, createBy to repairtime_text, createTime to repaircharge_text,
			// costCode to bucklemoney_text, allprice to custpayment_text and remarks to
			// repaircost_text. The leading "" shows a missing value as "null".
			repairtype_text.setText(""+byTypeName);
			repairname_text.setText(""+companyname);
			repairtime_text.setText(""+createBy);
			repaircharge_text.setText(""+createTime);
			bucklemoney_text.setText(""+costCode);
			// Only the literal ".00000" is cut, so "300.00000" shows as "300". allprice must be
			// present, because replace on null throws.
			custpayment_text.setText(""+allprice.replace(".00000", ""));
			repaircost_text.setText(""+remarks);
		} else {
			DialogBox.alert(this, jsonobj.getString("msg"));
		}
	}

}
