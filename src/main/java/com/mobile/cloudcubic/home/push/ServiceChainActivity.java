/*
 * Acts as the hub of the business chain, with four rows leading to the superior, subordinates,
 * business rules and friend recommendation screens. onCreate wires each row to onClick and
 * requests the chain status. Bind stores whether a superior and subordinates exist, and onClick
 * checks these flags before opening the first two screens. Until a reply arrives, or if the
 * request fails, both flags stay 0, so those two rows only show an alert.
 */
package com.mobile.cloudcubic.home.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 业务链
* <p>Title: ServiceChainActivity.java</p>
* <p>Description:业务链 </p>
 */
public class ServiceChainActivity  extends BaseActivity implements View.OnClickListener{
	private RelativeLayout topji_cust,bottomji_cust,blueji_cust,frenji_cust;
	private String url;
	/**
	 * Each flag is 1 when the relation exists and 0 when it does not, and both start at 0.
	 */
	private int parentstatus,childrenstatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		topji_cust=(RelativeLayout) findViewById(R.id.topji_cust);
		bottomji_cust=(RelativeLayout) findViewById(R.id.bottomji_cust);
		blueji_cust=(RelativeLayout) findViewById(R.id.blueji_cust);
		frenji_cust=(RelativeLayout) findViewById(R.id.frenji_cust);
		url="/mobileHandle/project/bussionesschain.ashx";
		topji_cust.setOnClickListener(this);
		bottomji_cust.setOnClickListener(this);
		blueji_cust.setOnClickListener(this);
		frenji_cust.setOnClickListener(this);
		setLoadingDiaLog(true);
		// The reply goes straight to Bind with no status check, and the callbacks ignore request
		// code 355.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		Bind(result);
	}

	@Override
	public void onFailure(Object response, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, response);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_servicechain_main);
	}

	@Override
	protected String setTitleString() {
		return "业务链";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//上级客户(我的上级)
		case R.id.topji_cust:
			// A flag of 0, including its initial value before the reply arrives, blocks navigation
			// and shows an alert instead.
			if (parentstatus==0) {
				DialogBox.alert(this,"已经没有上级！");
			}else {
				Intent intt=new Intent(ServiceChainActivity.this,MySuperiorActivity.class);
				startActivity(intt);
			}
			
			break;
		//下级客户(我的下级)
		case R.id.bottomji_cust:
			if (childrenstatus==0) {
				DialogBox.alert(this,"已经没有下级！");
			}else {
				Intent intt=new Intent(ServiceChainActivity.this,MySubordinatesActivity.class);
				Bundle data = new Bundle();
				// The subordinates screen reads its arguments from a Bundle stored under the extra
				// key data, here with num = 1.
				data.putInt("num",1);
				intt.putExtra("data", data);
				startActivity(intt);
			}
			
			break;
		//业务规则
		case R.id.blueji_cust:
			// The rules and recommendation rows open without condition, whatever the loaded flags
			// hold.
			Intent intt=new Intent(ServiceChainActivity.this,BusinessRulesActivity.class);
			startActivity(intt);
			break;
		//推荐好友
		case R.id.frenji_cust:
			Intent inttt=new Intent(ServiceChainActivity.this,RecommendedFriendsActivity.class);
			startActivity(inttt);
			break;
		
		default:
			break;
		}
	}
	
	public void Bind(String json) {
		JSONObject jsonobj=JSON.parseObject(json);
		// fastjson's getIntValue yields 0 for a missing key, so an absent field reads as having no
		// superior or no subordinate.
		parentstatus=jsonobj.getIntValue("parentstatus");// 1为有，0为无上级
		childrenstatus=jsonobj.getIntValue("childrenstatus");//1为有，0为无下级
	}
	
}
