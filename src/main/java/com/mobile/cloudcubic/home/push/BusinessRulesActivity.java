/*
 * Shows the business rules page by asking the server for a page address and loading that address
 * into a WebView scaled to the screen. onCreate configures the view and sends the request, and
 * onSuccess or onFailure then handles the reply, hiding the loading dialog in both cases.
 */
package com.mobile.cloudcubic.home.push;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 业务规则
 */
public class BusinessRulesActivity extends BaseActivity{
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// findViewById only finds the WebView if the layout from onCreateView is already in place
		// at this point.
		webView=(WebView) findViewById(R.id.webView_web);
		WebSettings seting = webView.getSettings();
        //设置WebView适应手机屏幕大小.
        seting.setUseWideViewPort(true);
        seting.setLoadWithOverviewMode(true);
		setLoadingDiaLog(true);
		// Request code 357 is handed back to onSuccess and onFailure, which here do not inspect
		// it.
		_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=wltcroleimg", 357, this);
	}
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
		if( jsonIsTrue.getIntValue("status") != 200) {
			//此处显示错误信息
			DialogBox.alert(this,jsonIsTrue.getString("msg"));
		}else {
			// The data field holds a nested JSON string, and its url entry is the page shown in
			// the WebView.
			JSONObject jsonData = JSON.parseObject(jsonIsTrue.getString("data"));
			 webView.loadUrl(jsonData.getString("url"));
		}
		
	}
	@Override
	public void onFailure(Object response, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, response);
		// A failed request closes the screen, since the WebView has no address to load.
		finish();
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_businesrules_main);
	}
	@Override
	protected String setTitleString() {
		return "业务规则";
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
		
	}
}
