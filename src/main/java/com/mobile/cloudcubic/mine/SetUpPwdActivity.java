/*
 * Runs a withdrawal-password screen that either verifies the current password before accepting a
 * new one or goes straight to setting a new one, depending on the "num" extra. Each entry comes
 * from an UpdatePayPasswordView keypad that is rebuilt after every submission, and the passOne and
 * newpwd fields carry the current step from one entry to the next. Verification is posted with
 * code 355, and onSuccess then moves the screen to the new-password step. The new password must be
 * typed twice, and it is posted with code 20872 only when both entries match.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.payui.UpdatePayPasswordView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 取显控制
 */
@SuppressLint("HandlerLeak")
public class SetUpPwdActivity extends BaseActivity {
	
	/**
	 * Keypad height is 37% of the display height. For example, a 1920 px display gives (int)710.4
	 * = 710.
	 */
	private int Height;
	private int num;
	private LinearLayout pwd_view;
	private TextView text_txt;
	private int passOne = 0;//0是校验密码 ，1是重新设置密码
	private int newpwd = 0;//第一次输入，1第二次输入
	private String newpassOne = "";
	private String newpassTwo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching intent must carry a "data" bundle. Any value other than 1 skips
		// verification because passOne is set to 1 below.
		num = getIntent().getBundleExtra("data").getInt("num");//1是修改密码，0是设置密码	
		text_txt = (TextView) findViewById(R.id.text_txt);	
		WindowManager dm = getWindowManager();
		int m_dispHeight = dm.getDefaultDisplay().getHeight();
		Height = (int) (m_dispHeight * 0.37f);
		pwd_view = (LinearLayout) findViewById(R.id.pwd_view);
		// The keypad is the only child, at index 0, which onSurePay relies on when it swaps
		// keypads.
		pwd_view.addView(getDecorViewDialog());
		if (num == 1) {
			text_txt.setText("请输入提现密码，以验证身份");
		} else {
			text_txt.setText("请输入新的提现密码");
			passOne = 1;
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_setup_main);
	}

	@Override
	protected String setTitleString() {
		return "修改密码";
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
		// Code 355 is the verification reply. Status 502 shows a dialog carrying an intent that
		// reopens this screen in verify mode (num 1). Every other status, 200 included, moves to
		// new-password entry, but only 200 also changes the title.
		if (code == 355) {
			JSONObject draw = Utils.jsonIsTrue(result);
			if (draw.getIntValue("status") != 200) {
				if (draw.getIntValue("status") == 502) {
					Intent tixian = new Intent(SetUpPwdActivity.this, SetUpPwdActivity.class);
					Bundle data = new Bundle();
					data.putInt("num", 1);
					tixian.putExtra("data", data);
					DialogBox.alertIntentSet(this, draw.getString("msg"), tixian);
				} else {
					passOne = 1;
					text_txt.setText("请输入新的提现密码");
				}
			} else {
				passOne = 1;
				text_txt.setText("请输入新的提现密码");
				setTitleContent("设置密码");
			}
		} else {
			// Any other code is the set-password reply. Status 200 goes to alertFins, and anything
			// else shows the server message with a plain alert.
			JSONObject drawa = Utils.jsonIsTrue(result);
			if (drawa.getIntValue("status") == 200) {
				DialogBox.alertFins(this, drawa.getString("msg"));
			} else {
				DialogBox.alert(this, drawa.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this,obj);
	}

	protected View getDecorViewDialog() {
		UpdatePayPasswordView view = UpdatePayPasswordView.getInstance(Height, this, new UpdatePayPasswordView.OnPayListener() {
			@Override
			public void onSurePay(String password) {
				// The used keypad is replaced by a fresh one built through a recursive call, so
				// the container holds exactly one keypad at each step.
				pwd_view.removeViewAt(0);
				pwd_view.addView(getDecorViewDialog());
				if (passOne == 0) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("oldPwd", password);
					_Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=checkAdvancePassword", 355, map, SetUpPwdActivity.this);
				} else {
					// The first entry is stored and the prompt asks for a repeat. On a mismatch
					// newpwd returns to 0, so both entries must be typed again.
					if (newpwd == 0) {
						newpwd = 1;
						newpassOne = password;
						text_txt.setText("请再次输入新的提现密码");
					} else if (newpwd == 1) {
						newpassTwo = password;
						if (newpassOne.equals(newpassTwo)) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("txpassword", newpassOne);
							map.put("restxpassword", newpassTwo);
							_Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=setAdvancePassword", 20872, map, SetUpPwdActivity.this);
						} else {
							newpwd = 0;
							text_txt.setText("请输入新的提现密码");
							DialogBox.alert(SetUpPwdActivity.this, "两次输入密码不一致，请重新输入");
						}
					}
				}
			}

			@Override
			public void onCancelPay() {
				
			}

			@Override
			public void onForget() {
				
			}
		});
		return view.getView();
	
	}
}
