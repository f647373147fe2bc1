/*
 * Sends the text typed in the feedback box to the server with a POST. The tFal flag blocks a
 * second submission until the response or the failure arrives.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/** 反馈 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private Button submitBtn;
	private EditText identbeizhu_ed;
	/**
	 * Guards against double submission; it is false only while a request is pending.
	 */
	private boolean tFal = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_feedback_main);
	}

	@Override
	protected String setTitleString() 
	{
		return "反馈";
	}

	@Override
	protected void onBackClick(View v) 
	{
		this.finish();
	}

	@Override
	protected void onIntentClick(View v) {
		

	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		JSONObject josnobj = Utils.jsonIsTrue(result);
		// The flag is set again whatever the status is, and the server's "msg" is shown as it
		// stands, so the same text can be sent again.
		tFal = true;
		DialogBox.alert(this, josnobj.getString("msg"));
	}

	@Override
	public void onFailure(Object obj, int code) {
		tFal = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.submit_btn:
				if (tFal) 
				{
					tFal = false;
					String contents = identbeizhu_ed.getText().toString();
					Map<String, String> map = new HashMap<String, String>();
					map.put("content", contents);
					setLoadingDiaLog(true);
					setLoadingContent("数据提交中");
					// 20872 is passed back as the code in onSuccess and onFailure, neither of
					// which checks it.
					_Volley().volleyStringRequest_POST("/mobileHandle/appFeedback.ashx", 20872, map, this);
				}					
				break;
		}
	}
}
