/*
 * Shows the account-protection switch and the list of common login devices. onCreate builds the
 * views, applies the isProtect extra to the switch, and loads the device list (code 732). Toggling
 * the switch sends setprotect with 0 or 1 (code 20872); on success it posts a Msg carrying the new
 * protectStatus, and on failure it flips the switch back through isFirstSet so that no second
 * request is sent. Tapping a device opens a sign-out dialog whose confirm button posts
 * deletemachine (code 355); a successful reply reloads the list.
 */
package com.mobile.cloudcubic.security.activity;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.security.adapter.LoginDeviceAdapter;
import com.mobile.cloudcubic.security.beans.LoginDeviceInfo;
import com.mobile.cloudcubic.security.beans.Msg;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户保护界面
 *
 */
public class AccountProtectActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private Switch protectSwitch; // 开启保护的switch

	private LoginDeviceAdapter loginDeviceAdapter;
	/**
	 * Shared with loginDeviceAdapter: it is cleared and refilled in place, then the adapter is
	 * notified, so the reference must never be replaced.
	 */
	private List<LoginDeviceInfo> loginDeviceInfoList = new ArrayList<LoginDeviceInfo>();
	private ListViewScroll loginDeviceLv; // 常用登录设备
	private LinearLayout hintLine; // 开启保护提示性语句
	private View lineView; // 分隔符view
	private LinearLayout totalLine; // 总体布局
	private TextView usualDeviceTv; // 常用登录设备
	/**
	 * Set by the item click before the dialog opens; the tv_off branch reads it to choose which
	 * machineCode to delete.
	 */
	private int currentPosition; // 记录当前设备位置

	private AlertDialog dialog; // 退出登录设备的dialog框
	private View v; // dialog_view
	private TextView textTv1; // 退出的名称
	private TextView textTv2; // 退出设备的地址
	private TextView closeTv; // 关闭文字
	private TextView offTv; // 退出文字

	/**
	 * Used both for the first load and for the reload after a device is deleted.
	 */
	private String url = "/mobilehandle/users/UsersInfo.ashx?action=commonmechine"; // 获取常用登录设备地址
	private int isProtect; // 保护状态
	private String TAG = "AccountProtect";
	/**
	 * Stays true until the first onCheckedChanged, and is set again while a failed change is
	 * undone, so neither restoring the initial state nor undoing sends a setprotect request.
	 */
	private boolean isFirstSet = true;

	private String settingsUrl = "/mobilehandle/users/UsersInfo.ashx?action=setprotect&isprotect="; // 设置保护状态地址

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.security_account_protect);
		// Defaults to 0 (unprotected) when the caller passes no extra.
		isProtect = getIntent().getIntExtra("isProtect", 0); // 获取账号保护的状态
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		initViews();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 732, this);
	}

	private void initViews() {
		protectSwitch = (Switch) findViewById(R.id.switch_protect_account);
		loginDeviceLv = (ListViewScroll) findViewById(R.id.lv_login_device);
		hintLine = (LinearLayout) findViewById(R.id.line_protect_hint);
		lineView = findViewById(R.id.line_view);
		totalLine = (LinearLayout) findViewById(R.id.total_line);
		usualDeviceTv = (TextView) findViewById(R.id.tv_usual_device);

		// Animates the hint line appearing and disappearing inside totalLine over 200 ms.
		LayoutTransition aniamtion = new LayoutTransition(); // 设置布局动画的时间
		aniamtion.setDuration(200);
		totalLine.setLayoutTransition(aniamtion);

		loginDeviceAdapter = new LoginDeviceAdapter(this, loginDeviceInfoList);
		loginDeviceLv.setAdapter(loginDeviceAdapter);
		protectSwitch.setOnCheckedChangeListener(this);
		// The starting visibility matches the switch being off; onCheckedChanged changes it when
		// the switch turns on.
		lineView.setVisibility(View.VISIBLE);
		hintLine.setVisibility(View.GONE);
		// listView的item点击事件弹出对话框
		loginDeviceAdapter
				.setListener(new LoginDeviceAdapter.LoginDeviceClickListener() {
					@Override
					public void itemClick(int i) {
						currentPosition = i;
						showSignOutDialog(i);
					}
				});

		// setChecked fires onCheckedChanged only when the state changes. If the switch already
		// matches, isFirstSet is cleared here. Otherwise the single callback that follows uses it
		// up. For example, isProtect 1 on an unchecked switch fires one callback that shows the
		// hint and sends no request.
		switch (isProtect) {
		case 0: // 未保护
			if (protectSwitch.isChecked() == false) {
				isFirstSet = false;
			}
			protectSwitch.setChecked(false);
			break;
		case 1: // 已保护
			if (protectSwitch.isChecked() == true) {
				isFirstSet = false;
			}
			protectSwitch.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		Log.e(TAG, "onSuccess: " + result);
		JSONObject jsonIsTrue = Utils.jsonIsTrue(result); // 判断jsondate数据是否正常
		// The status is checked before the code, so any non-200 reply shows an alert, and a
		// rejected protection change also puts the switch back.
		if (jsonIsTrue.getIntValue("status") != 200) {
			DialogBox.alert(this, jsonIsTrue.getString("msg")); // 提示框
			if (code == 20872) {
				revertProtectSwitch();
			}
		} else if (code == 732) {
			// Clearing first lets the reload after a deletion replace the rows rather than append
			// to them.
			loginDeviceInfoList.clear();
			JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray(
					"rows");
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject deviceObj = jsonArray.getJSONObject(i);
				LoginDeviceInfo l = new LoginDeviceInfo(); // 实例化登录设备
				l.machineCode = deviceObj.getString("machineCode");
				l.name = deviceObj.getString("machineName");
				l.time = deviceObj.getString("useTime");
				l.addRess = deviceObj.getString("userAddress");

				loginDeviceInfoList.add(l);
			}
			// The "常用设备" header appears only when at least one device came back.
			if (loginDeviceInfoList.size() > 0) {
				usualDeviceTv.setText("常用设备");
			} else {
				usualDeviceTv.setText("");
			}
			loginDeviceAdapter.notifyDataSetChanged();
		} else if (code == 20872) { // 账号保护的操作
			ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
			Msg msg = new Msg();
			// By now the switch already shows the user's change, so its state is the value the
			// server accepted; AccountAndSecurityActivity picks it up in onEventMainThread.
			if (protectSwitch.isChecked() == true) {
				msg.protectStatus = 1;
				EventBus.getDefault().post(msg);
			} else {
				msg.protectStatus = 0;
				EventBus.getDefault().post(msg);
			}
		} else if (code == 355) { // 删除退出设备登录

			// Reloads the list with code 732, which clears it and fills it again without the
			// deleted device.
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(url, 732, this);
			ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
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
		Config.setRequestFailure(this, obj);
		// Only a failed protection change is undone; other failures are just reported.
		if (code == 20872) {
			revertProtectSwitch();
		}
	};

	private void revertProtectSwitch() {
		// The flag must be set before the flip so that the onCheckedChanged it causes updates the
		// hint layout, sends no request and then clears the flag.
		isFirstSet = true;
		protectSwitch.setChecked(!protectSwitch.isChecked());
	}

	@Override
	protected String setTitleString() {
		return "账号保护";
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
		// set becomes 1 when checked and 0 when not, and is appended to settingsUrl; turning
		// protection on requests "...isprotect=1".
		int set = 0;
		if (isChecked == true) { // 开启保护的时候
			lineView.setVisibility(View.GONE);
			hintLine.setVisibility(View.VISIBLE);
			set = 1;
		} else {
			lineView.setVisibility(View.VISIBLE);
			hintLine.setVisibility(View.GONE);
			set = 0;
		}
		if (isFirstSet == false) {
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(settingsUrl + set,
					20872, this);
		} else {
			isFirstSet = false;
		}
	}

	private void showSignOutDialog(int i) {
		// The dialog and its view are built once, on first use; later calls only refresh the two
		// texts.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this, R.style.DialogStyle)
					.create();
			v = LayoutInflater.from(this).inflate(
					R.layout.security_login_device_sign_out, null);
			textTv1 = (TextView) v.findViewById(R.id.tv_text1);
			textTv2 = (TextView) v.findViewById(R.id.tv_text2);
			closeTv = (TextView) v.findViewById(R.id.tv_close);
			offTv = (TextView) v.findViewById(R.id.tv_off);

			closeTv.setOnClickListener(this);
			offTv.setOnClickListener(this);
			dialog.setCanceledOnTouchOutside(true);
		}

		// i is the adapter position reported by itemClick and must index loginDeviceInfoList.
		textTv1.setText(loginDeviceInfoList.get(i).name);
		textTv2.setText(loginDeviceInfoList.get(i).addRess);
		dialog.show();
		// AlertDialog installs its own layout when it is first shown, so the custom view is set
		// after show() on every call.
		dialog.setContentView(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_off:
			dialog.dismiss();
			setLoadingDiaLog(true);
			Map<String, String> map = new HashMap<String, String>();
			// Sends the machineCode of the device chosen in the dialog; the reply returns with
			// code 355, which triggers the list reload.
			map.put("machinecode",
					loginDeviceInfoList.get(currentPosition).machineCode);
			setLoadingDiaLog(true);
			_Volley().volleyStringRequest_POST(
					"/mobilehandle/users/UsersInfo.ashx?action=deletemachine",
					355, map, this);
			break;
		case R.id.tv_close:
			dialog.dismiss();
			break;

		default:
			break;
		}

	}
}
