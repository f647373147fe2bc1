/*
 * Shows the account and security screen: it sets the gesture-lock switch from a per-user
 * preference, then fetches the protection status and the wxopenid and qqopenid values from the
 * server (request code 732) to fill the status labels. Tapping the rows opens the protection,
 * phone-number, binding or gesture screens, or requests an SMS code (GETCODE_CODE) and opens
 * InputNewCodeActivity when the reply status is 200. The activity is registered with EventBus
 * between onCreate and onDestroy so that Msg events posted by other screens, such as
 * AccountProtectActivity, update the protection label and gesture switch. Switch changes are
 * written back as "open" or "close" under a key suffixed with the username.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.security.beans.Msg;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import io.rong.eventbus.EventBus;

/**
 * 账号与安全界面
 *
 */
public class AccountAndSecurityActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Its listener is attached in initViews before the saved state is applied, so every setChecked
	 * call that changes the state runs onCheckedChanged and rewrites the preference.
	 */
	private Switch gestureSwitch; // 手势切换开关
	private ImageView changeNumberIv; // 更换手机号iv
	private ImageView changePasswordIv; // 修改密码iv
	private ImageView protectIv; // 账号保护iv
	private ImageView bindingAccountIv; // 绑定账号iv
	private TextView protectStausTv; // 保护状态tv
	private TextView bindingTv; // 绑定状态tv
	private RelativeLayout gestureRel; // 手势密码实现点击功能rl
	private boolean showStatus; // 开关的状态
	/**
	 * Holds 0 (unprotected) or 1 (protected); it is set from the 732 reply and from Msg events and
	 * passed on to AccountProtectActivity.
	 */
	private int isProtect; // 保护状态

	private String openStatus; // 手势开关是否打开

	/**
	 * An empty value means that account is not bound; both values are forwarded unchanged to
	 * AccountBindingActivity.
	 */
	private String wxopenid; // 微信open_id
	private String qqopenid; // qqopen_id

	/**
	 * Request code sent with the SMS request; onSuccess and onFailure compare the returned code
	 * against it to pick the branch.
	 */
	private final int GETCODE_CODE = 292; // 获取验证码的返回值

	// 收到消息时切换软键盘
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Whatever the message holds, it toggles the soft keyboard.
			super.handleMessage(msg);
			((InputMethodManager) AccountAndSecurityActivity.this
					.getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.security_account_and_security);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Registration has to come before any Msg is posted, or onEventMainThread will not see it;
		// onDestroy undoes it.
		EventBus.getDefault().register(this);
		initViews();
	}

	/**
	 * EventBus calls this on the main thread for each posted Msg. Each switch ignores values other
	 * than 0 and 1, so one event can change one setting and leave the other as it is.
	 */
	public void onEventMainThread(Msg event) {
		switch (event.protectStatus) {
		case 0:
			isProtect = 0;
			protectStausTv.setText("未保护");
			break;
		case 1:
			isProtect = 1;
			protectStausTv.setText("已保护");
			break;
		default:
			break;
		}

		switch (event.gestureStaus) { // 切换手势密码状态
		case 0:
			// setChecked triggers onCheckedChanged only when the state actually changes, which
			// then stores "open" or "close".
			gestureSwitch.setChecked(false);
			break;
		case 1:
			gestureSwitch.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the activity is gone, so no handler touches views that are
		// already destroyed.
		EventBus.getDefault().unregister(this);

	}
	
	private void initViews() {

		gestureSwitch = (Switch) findViewById(R.id.switch_gesture);
		changeNumberIv = (ImageView) findViewById(R.id.iv_change_number);
		changePasswordIv = (ImageView) findViewById(R.id.iv_change_password);
		protectIv = (ImageView) findViewById(R.id.iv_protect);
		bindingAccountIv = (ImageView) findViewById(R.id.iv_binding_account);
		protectStausTv = (TextView) findViewById(R.id.tv_protect_status);
		bindingTv = (TextView) findViewById(R.id.tv_binding);
		gestureRel = (RelativeLayout) findViewById(R.id.real_gesture);

		protectIv.setOnClickListener(this);
		changeNumberIv.setOnClickListener(this);
		changePasswordIv.setOnClickListener(this);
		bindingAccountIv.setOnClickListener(this);
		gestureSwitch.setOnCheckedChangeListener(this); // 手势密码switch点击监听事件
		gestureRel.setOnClickListener(this);

		// The key is per user, for example the prefix followed by the login name; only "open" and
		// "close" change the switch, and any other stored value leaves the layout default.
		openStatus = SharePreferencesUtils.getBasePreferencesStr(this,
				"permission_params_mine_is_gesture_cipher" + Utils.getUsername(this));
		gestureSwitch.setVisibility(View.INVISIBLE);
		if (openStatus.equals("close")) { // 判断是否关闭手势密码
			gestureSwitch.setChecked(false);
		} else if (openStatus.equals("open")) { // 判断是否打开手势密码
			gestureSwitch.setChecked(true);
		}
		gestureSwitch.setVisibility(View.VISIBLE);
		// The loading dialog is closed again in onSuccess or onFailure.
		setLoadingDiaLog(true);
		// Code 732 sends the reply to the branch in onSuccess that reads isProtect, wxopenid and
		// qqopenid.
		_Volley().volleyRequest_GET(
				"/mobilehandle/users/UsersInfo.ashx?action=getgestpassword",
				732, this);
	}

	/**
	 * 请求数据成功返回的数据
	 * 
	 * @param result
	 * @param code
	 */
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		Log.e("AccountAndS", "onSuccess: " + result);
		if (code == GETCODE_CODE) { // 跳转到修改密码的页面进行验证码验证,当返回true时才可以进行下一步的跳转
			JSONObject jsonObject = Utils.jsonIsTrue(result); // 判断jsondate数据是否正常
			// Only a non-200 status whose msg is exactly that error text stops here with a toast.
			// Every other reply is parsed as JsonResult, and its msg is shown whether or not the
			// next screen opens.
			if (jsonObject.getIntValue("status") != 200
					&& jsonObject.getString("msg").equals("服务器信息返回错误！")) {
				ToastUtils.showShortToast(this, jsonObject.getString("msg"));
			} else {
				JsonResult loginResulta = JSON.parseObject(result,
						JsonResult.class);

				if (loginResulta.status == 200) {
					Intent intent = new Intent(this,
							InputNewCodeActivity.class);
					// The next screen receives type 1 and the username as the phone number to
					// verify.
					intent.putExtra("titleNameType", 1);
					intent.putExtra("phoneStr", Utils.getUsername(this));
					startActivity(intent);

				}
				ToastUtils.showShortToast(this, loginResulta.msg);
			}

		} else if (code == 732) {
			Log.e("loginInfo", "onSuccess: " + result);
			JSONObject jsonIsTrue = Utils.jsonIsTrue(result); // 判断jsondate数据是否正常
			if (jsonIsTrue.getIntValue("status") != 200) {
				DialogBox.alert(this, jsonIsTrue.getString("msg")); // 提示框
			} else {
				// Reads "data" only after the status check, so an error reply never reaches these
				// fields.
				JSONObject j = jsonIsTrue.getJSONObject("data");

				isProtect = j.getInteger("isProtect"); // 保护状态

				wxopenid = j.getString("wxopenid"); // 微信open_id
				qqopenid = j.getString("qqopenid"); // qqopen_id

				// 账号绑定状态
				if (TextUtils.isEmpty(wxopenid) && TextUtils.isEmpty(qqopenid)) {
					bindingTv.setText("未绑定第三方账号");
				} else if (!TextUtils.isEmpty(wxopenid)
						|| !TextUtils.isEmpty(qqopenid)) {
					if (!TextUtils.isEmpty(wxopenid)
							&& TextUtils.isEmpty(qqopenid)) {
						bindingTv.setText("已绑定微信");
					} else if (TextUtils.isEmpty(wxopenid)
							&& !TextUtils.isEmpty(qqopenid)) {
						bindingTv.setText("已绑定QQ");
					} else if (!TextUtils.isEmpty(wxopenid)
							&& !TextUtils.isEmpty(qqopenid)) {
						bindingTv.setText("已绑定微信QQ");
					}
				}

				// Same 0/1 mapping as onEventMainThread; other values leave the label as it was.
				switch (isProtect) {
				case 0:
					protectStausTv.setText("未保护");
					break;
				case 1:
					protectStausTv.setText("已保护");
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * 请求数据失败返回的数据
	 * 
	 * @param obj
	 * @param code
	 */
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		// An SMS-code failure gets a short toast; every other failure goes to
		// Config.setRequestFailure.
		if (code == GETCODE_CODE) {
			Toast.makeText(getApplicationContext(), "获取验证码失败",
					Toast.LENGTH_SHORT).show();
		} else {
			Config.setRequestFailure(this, obj);
		}
	};

	@Override
	protected String setTitleString() {
		return "账号与安全";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Two keys are involved: "gesture_cipher" holds the stored gesture and "is_gesture_cipher"
		// holds the on/off flag. When no gesture is stored yet, turning the switch on opens
		// GesturePasswordActivity and does not write "open".
		if (isChecked == true) { // 打开了手势密码
			if (SharePreferencesUtils.getBasePreferencesStr(this,
					"permission_params_mine_gesture_cipher" + Utils.getUsername(this))
					.equals("")) {
				Intent intent = new Intent(this, GesturePasswordActivity.class);
				startActivity(intent);
			} else {
				SharePreferencesUtils.setBasePreferencesStr(this,
						"permission_params_mine_is_gesture_cipher" + Utils.getUsername(this),
						"open");
			}
		} else { // 关闭了手势密码
			// Turning the switch off always stores "close", whatever gesture is saved.
			SharePreferencesUtils.setBasePreferencesStr(this,
					"permission_params_mine_is_gesture_cipher" + Utils.getUsername(this), "close");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_protect: // 跳转到账号保护界面
			Intent i = new Intent(this, AccountProtectActivity.class);
			// AccountProtectActivity reads this extra and falls back to 0 if it is missing.
			i.putExtra("isProtect", isProtect);
			startActivity(i);
			break;

		case R.id.iv_change_number: // 更换手机号码
			Intent intent = new Intent(this, ChangeNumberActivity.class);
			startActivity(intent);
			break;

		case R.id.iv_change_password: // 修改密码iv
			setLoadingDiaLog(true);
			// The SMS goes to the logged-in username used as the mobile number; the reply comes
			// back with GETCODE_CODE.
			String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="
					+ Utils.getUsername(this);
			HttpCilentManager.getInstance().GETCODE_GET(postUrlString,
					GETCODE_CODE, this);
			break;

		case R.id.iv_binding_account: // 绑定第三方账号跳转
			Intent account = new Intent(this, AccountBindingActivity.class);
			account.putExtra("wxopenid", wxopenid);
			account.putExtra("qqopenid", qqopenid);
			startActivity(account);
			break;

		case R.id.real_gesture:
			// Changing the gesture is offered only while the lock is on; tapping the row while it
			// is off does nothing.
			if (gestureSwitch.isChecked()) {
				Intent i1 = new Intent(this, SwitchGestureActivity.class);
				startActivity(i1);
			}
			break;

		default:
			break;
		}

	}

}
