/*
 * Collects a phone number, requests an SMS code, then opens InputCodeActivity with the number and
 * the screen type. The type comes from the mActivityType intent extra and sets the header text.
 * For type 0, each valid 11-digit number is first checked with the server, and only a 200 status
 * enables the next button. Other types enable the button as soon as the number passes
 * Validator.isMobile. Both server calls go through HttpCilentManager with this activity as the
 * callback, and the request code tells onSuccess and onFailure which call answered.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.ConfigurationDomain;
import com.mobile.cloudcubic.wxapi.JsonResult;

public class DecorateRegisterActivity extends TransStatusBarActivity implements View.OnClickListener, HttpManagerIn,
		View.OnLongClickListener {

	/**
	 * Request codes echoed back to onSuccess and onFailure to route each response. They must stay
	 * distinct from each other.
	 */
	private final int CHECK_CODE = 291;
	private final int GETCODE_CODE = 292;

	private ImageView clearIv;
	private EditText phoneEt;
	private TextView nextTv, accountExistTv, domainTx;
	private View lineView;

	/** 1 找回，2 绑定QQ登录，3 绑定微信登录 **/
	private int mActivityType;

	@Override protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.login_decorate_register_layout);
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用SysApplication
		SysApplication.getInstance().addActivity(this);
		// A missing extra gives type 0, the only path whose number must pass the server check.
		mActivityType = getIntent().getIntExtra("mActivityType", 0);
		initViews();
		if (mActivityType == 0)
			setExplainContent("一个" + "高智能、精细化的装企管理专家");
		else if (mActivityType == 1)
			setTitleBarName("找回属于你的"+getResources().getString(R.string.activity_name));
		else if (mActivityType == 2)
			setTitleBarName("绑定QQ登录");
		else if (mActivityType == 3)
			setTitleBarName("绑定微信登录");
		else if (mActivityType == 4)
			setTitleBarName("欢迎使用"+getResources().getString(R.string.activity_name));
	}

	private void initViews() {
		phoneEt = (EditText) findViewById(R.id.et_phone);
		domainTx = (TextView) findViewById(R.id.domain_tx);
		nextTv = (TextView) findViewById(R.id.tv_next);
		accountExistTv = (TextView) findViewById(R.id.tv_account_exist);
		lineView = findViewById(R.id.line_view);
		clearIv = (ImageView) findViewById(R.id.iv_clear);
		clearIv.setOnClickListener(this);
		domainTx.setOnClickListener(this);
		domainTx.setOnLongClickListener(this);
		nextTv.setOnClickListener(this);
		phoneEt.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override public void afterTextChanged(Editable edit) {
				// Exactly 11 characters triggers validation. For example, typing the 11th digit of
				// a valid mobile number in type 0 raises the loading dialog and sends checkmobile.
				if (edit.toString().length() == 11) {
					if (Validator.isMobile(phoneEt.getText().toString())) {
						if (mActivityType == 0) {
							setLoadingDiaLog(true);
							HttpCilentManager
									.getInstance()
									.volleyRequest_GET(
											"/mobileHandle/users/UsersInfo.ashx?action=checkmobile&mobile="
													+ phoneEt.getText().toString(), CHECK_CODE,
											DecorateRegisterActivity.this);
						} else {
							// Types other than 0 skip the server check and enable next at once.
							nextTv.setEnabled(true);
							nextTv.setTextColor(getResources().getColor(R.color.white));
							nextTv.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.munifameskyblue));
						}
					} else
						ToastUtils.showShortToast(DecorateRegisterActivity.this, "请填写正确的手机号码！");
				} else {
					// Any length other than 11 resets the screen, so editing a number away from 11
					// digits disables next again.
					accountExistTv.setVisibility(View.INVISIBLE);
					lineView.setBackgroundColor(getResources().getColor(R.color.buleSky));
					nextTv.setEnabled(false);
					nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
					nextTv.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.munifameskyblue_light));
				}
			}
		});

	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_next: {
				// Sends the SMS request for whatever the field currently holds. The watcher and
				// the check response enable this button only while the field holds a valid
				// 11-character number.
				setLoadingDiaLog(true);
				String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="
						+ phoneEt.getText().toString();
				HttpCilentManager.getInstance().GETCODE_GET(postUrlString, GETCODE_CODE, this);
			}

				break;
			case R.id.iv_clear:
				// Emptying the field fires the watcher with length 0, which also disables next.
				// The lines after it hide the clear icon that a failed check showed.
				phoneEt.setText("");
				clearIv.setVisibility(View.INVISIBLE);
				accountExistTv.setVisibility(View.INVISIBLE);
				lineView.setBackgroundColor(getResources().getColor(R.color.buleSky));
				break;
			case R.id.domain_tx:
				// Opens domain configuration only after a long press has set isIntentDoMain, and
				// only when the field holds this exact number.
				if( !TextUtils.isEmpty(phoneEt.getText().toString())
						&&phoneEt.getText().toString().equals("13800000000")&&isIntentDoMain==1){
					Intent intent = new Intent(this, ConfigurationDomain.class);
					startActivity(intent);
				}
				break;
		}
	}

	@Override public boolean onLongClick(View v) {
		// Arms the domain click. Nothing in this class resets the flag, so it stays armed for the
		// life of the activity. Returning true consumes the long press, so no click follows that
		// same press.
		isIntentDoMain = 1;
		return true;
	}

	private int isIntentDoMain;

	/**
	 * The default header. onCreate replaces it through setTitleBarName for types 1 to 4.
	 */
	@Override protected String setTitleName() {
		return "欢迎使用"+getResources().getString(R.string.activity_name);
	}

	@Override protected void backClick() {
		finish();
	}

	@Override public void onSuccess(String result, int code) {
		// The dialog is dismissed before routing, so every response clears it.
		setLoadingDiaLog(false);
		if (code == GETCODE_CODE/* 获取验证码 */) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			// Only a non-200 status together with this exact message goes straight to a toast.
			// Every other response is parsed as a JsonResult.
			if (jsonObject.getIntValue("status") != 200
					&& jsonObject.getString("msg").equals("服务器信息返回错误！")) {
				ToastUtils.showShortToast(this, jsonObject.getString("msg"));
			} else {
				JsonResult loginResulta = JSON.parseObject(result, JsonResult.class);
				if (loginResulta.status == 200) {
					Intent intent = new Intent(this, InputCodeActivity.class);
					intent.putExtra("phoneStr", phoneEt.getText().toString());
					intent.putExtra("mActivityType", mActivityType);
					startActivity(intent);
					ToastUtils.showShortToast(this, loginResulta.msg);
				} else if (loginResulta.status == 500) {
					// A status of 500 still opens code entry, and also passes seconde as the time
					// extra.
					Intent intent = new Intent(this, InputCodeActivity.class);
					intent.putExtra("phoneStr", phoneEt.getText().toString());
					intent.putExtra("mActivityType", mActivityType);
					intent.putExtra("time", loginResulta.seconde);
					startActivity(intent);
				} else if (loginResulta.status == 501) {
					ToastUtils.showShortToast(this, loginResulta.msg);
				}
			}
		} else if (code == CHECK_CODE) {
			// A non-200 check shows accountExistTv, the clear icon and a red underline, and next
			// stays disabled.
			if (Utils.jsonIsTrue(result).getIntValue("status") != 200) {
				clearIv.setVisibility(View.VISIBLE);
				accountExistTv.setVisibility(View.VISIBLE);
				lineView.setBackgroundColor(getResources().getColor(R.color.redLight2));
			} else {
				nextTv.setEnabled(true);
				nextTv.setTextColor(getResources().getColor(R.color.white));
				nextTv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.munifameskyblue));
			}
		}
	}

	@Override public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		// The SMS request gets its own failure text. The check request uses Config.RequestFailure.
		if (code == GETCODE_CODE/* 获取验证码 */)
			ToastUtils.showShortCenterToast(DecorateRegisterActivity.this, "获取验证码失败");
		else
			ToastUtils.showShortCenterToast(DecorateRegisterActivity.this, Config.RequestFailure);
	}
}
