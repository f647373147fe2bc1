/*
 * Runs a sign-in screen with four ways in: phone and password, phone and SMS code, QQ
 * authorization and WeChat authorization. It also binds a first-time QQ or WeChat account to a
 * phone number. Clicks check the input fields, build a users-endpoint query path and send it
 * through HttpCilentManager with a request code, and every reply returns to onSuccess or
 * onFailure, which branch on that code. A successful login stores the token and host in the
 * "cloudcubic" preferences, connects RongIM, sets the Utils.MAIN_* flags to 1 and finishes. The
 * WeChat chain runs from onResp through token exchange and openid check, and may relaunch this
 * activity with Utils.initBolean set so that onCreate opens the binding form.
 */
package com.mobile.cloudcubic.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.ConfigurationDomain;
import com.mobile.cloudcubic.wxapi.JsonResult;
import com.mobile.cloudcubic.wxapi.RegisterActivity;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/***
 * 登录注册页面 
 */
@SuppressLint("HandlerLeak")
public class WXLoginActivity extends Activity implements IWXAPIEventHandler,
		View.OnClickListener, ViewPager.OnPageChangeListener, HttpManagerIn {
	/**
	 * Request codes passed with each network call and matched again in onSuccess and onFailure, so
	 * each must be distinct. They are a separate number space from the Handler message codes 0, 30
	 * and 301.
	 */
	private final int QUICK_LOGIN_CODE = 290;
	private final int LOGIN_CODE = 291; // 登录
	private final int WEICHAT_NICKNAME_CODE = 292;// 获取微信登录的用户信息
	private final int WEICHAT_LOGIN_CODE = 293;// 微信登录拉起
	private final int BINDQQ_LOGIN_CODE = 294;// 绑定QQ登录
	private final int BINDWEICHAT_LOGIN_CODE = 295;// 绑定微信登录
	private final int GETCODE_CODE = 297;// 获取验证码
	private final int GETCODE_QUICK_CODE = 306;//快捷登录获取验证码
	private final int ISBINDQQ_CODE = 307;//是否绑定QQ登录
	private final int ISBINDWEICHAT_CODE = 308;//是否绑定微信登录

	/**
	 * Containers that are shown or hidden to switch forms. sign_linear holds the login area,
	 * putsign_linear and quick_linear swap password login for SMS login inside it, and
	 * register_linear with nickname_linear make up the phone-binding form.
	 */
	private LinearLayout click_rela,quick_linear,nickname_linear,putsign_linear;
	private LinearLayout sign_linear, register_linear, line_backpwd;
	private Button sing_inleft_btn, reg_ister_btn, qq_login_btn, wxentry_btn,
			sign_in_btn, mback_btn, register_now_btn, mintent_showbb,
			submit_btn, binding_btn,quick_sign_btn;
	private TextView forget_pwd_txt, domain, get_code_tx,quickget_code_tx,login_gen_tx,nickname, mtitle_text;
	private AutoCompleteTextView sign_phone_edit, regis_phone_edit,quick_phone_edit;
	private EditText sign_pwd_edit, code_phone_edit, new_pwd_edit,code_phone_quick;
	private RelativeLayout promptRela, qqweichatsigninRela;

	/**
	 * isWeiChatLogin and isQQChatLogin block a second authorization while one is pending. isdio
	 * and diomain are reloaded from the "cloudiomain" preferences in onResume, and when isdio is
	 * true diomain replaces Utils.host at login.
	 */
	private boolean isWeiChatLogin, isdio, isQQChatLogin;// 微信登录拉起
	private String diomain;
	/**
	 * Set to QAPP_ID in onStart, before the QQ objects are built from it.
	 */
	public static String mAppid;
	private UserInfo mInfo;

	// 微信登陆api
	private IWXAPI api;
	/**
	 * Holds the result of the most recent api.isWXAppInstalled() check.
	 */
	private boolean sIsWXAppInstalledAndSupported;// 判断微信登陆权限
	// 微信appId
	private String APP_ID = ProjectDisUtils.getSDKAppId("WxAppId");
	/**
	 * Combined with APP_ID and the auth code to build the token-exchange request in onResp.
	 */
	private String APP_Secret = ProjectDisUtils.getSDKAppId("WxAppSecret");
	private ProgressDialog dialog;

	private final String QAPP_ID = ProjectDisUtils.getSDKAppId("QQAppId"); // QQ_APPID
	public static QQAuth mQQAuth;// QQ
	private Tencent mTencent;// QQ

	/**
	 * Base parameters for every Login_GET sent from here, holding only "PhoneVersion". Password
	 * login and binding copy it before adding passwords, so this shared map never gains those
	 * entries.
	 */
	private Map<String, String> LoginMap;

	/**
	 * url is built by initOpenidAndToken and sent by handler case 0 with ISBINDQQ_CODE. openid
	 * starts empty and is the QQ openid placed in the QQ binding request.
	 */
	private String url;// QQ
	private String access_token;// QQ
	private String expires_in;// QQ
	private String openid = "";// QQ

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.login_main);
		// The WeChat API must be created and registered before handleIntent, because the SDK
		// routes callback intents through it to onReq or onResp.
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
		// Every launch intent is offered to the SDK, and a NullPointerException raised while
		// parsing it is printed and then ignored.
		try {
			handleIntent(getIntent());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		
		LoginMap = new HashMap<String, String>();
		// Builds the device description, for example "Android:1.0,System:Brand,Model:X1" for
		// version name 1.0, brand Brand and model X1. If the package lookup fails, the version
		// part stays empty.
		String pkName = getPackageName();
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String fromModel = "System:" + Build.BRAND + ",Model:" + Build.MODEL;
		LoginMap.put("PhoneVersion", "Android:" + versionName + ","+ fromModel);

		// The views have to be bound before the branches below run, because the initBolean branch
		// writes to nickname and login_gen_tx.
		init();
		initSign();
		promptRela = (RelativeLayout) findViewById(R.id.prompt_rela);
		qqweichatsigninRela = (RelativeLayout) findViewById(R.id.qqweichatsignin_rela);

		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);

		// loginError values 1 to 4 each show a reason, reset the flag to 0 and set esc, so that
		// leaving this screen restarts MainActivity. Value 5 only asks the user to log in and
		// leaves esc false.
		if (Utils.loginError == 1) {
			Utils.loginError = 0;
			esc = true;
			ToastUtils.showShortToast(this, "IM通信连接出错，请重新登录");
		} else if (Utils.loginError == 2) {
			Utils.loginError = 0;
			esc = true;
			ToastUtils.showShortToast(this, "IM通信连接中断，请重新登录");
		} else if (Utils.loginError == 3) {
			Utils.loginError = 0;
			esc = true;
			ToastUtils.showShortToast(this, "连接出错，请重新登录");
		} else if (Utils.loginError == 4) {
			Utils.loginError = 0;
			esc = true;
			ToastUtils.showShortToast(this, "自动登录失败，请尝试手动f登录");
		} else if (Utils.loginError == 5) {
			Utils.loginError = 0;
			ToastUtils.showShortToast(this, "请先登录");
		}

		// initBolean is set by onSuccess for WEICHAT_NICKNAME_CODE just before it relaunches this
		// activity. This branch consumes the flag once, selects WeChat binding and opens the
		// binding form showing the fetched nickname.
		if (Utils.initBolean) {
			Utils.initBolean = false;
			binding = 2;
			nickname.setText("" + Utils.nick_name);
			login_gen_tx.setText("你的微信账号是首次登录，请先进行账号绑定。");
			wxbind();
		}

	}

	/**
	 * Chooses what binding_btn binds. It stays 0 until a QQ tap or the WeChat relaunch sets it,
	 * and while it is 0 a valid binding form sends nothing.
	 */
	private int binding;// 1.QQ绑定,2.微信绑定

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back event is handled, since repeats are ignored. A nonzero loginError or
		// a true esc finishes and returns false without calling super. The plain case resets the
		// five MAIN flags, clears the host, finishes, and then falls through to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (Utils.loginError != 0) {
				finish();
				overridePendingTransition(0, 0);
				return flag;
			} else if (esc) {
				Utils.sethost("");
				SysApplication.getInstance().removeActivity(MainActivity.class);
				startActivity(new Intent(this, MainActivity.class));
				overridePendingTransition(0, 0);
				finish();
				return flag;
			} else {
				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				Utils.sethost("");
				finish();
				overridePendingTransition(0, 0);
			}
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	protected void onStart() {
		// QQ登陆
		final Context ctxContext = getApplicationContext();
		// The QQ objects are rebuilt on every onStart. mAppid is static, so it keeps the last
		// value set here.
		mAppid = QAPP_ID;
		mQQAuth = QQAuth.createInstance(mAppid, ctxContext);
		mTencent = Tencent.createInstance(mAppid, this);// 腾讯官方
		super.onStart();
	}

	/**
	 * Binds the tab and action buttons. A new button has to be registered here or in initSign, or
	 * onClick never sees its id.
	 */
	private void init() {
		click_rela = (LinearLayout) findViewById(R.id.click_rela);
		sign_linear = (LinearLayout) findViewById(R.id.sign_linear);
		register_linear = (LinearLayout) findViewById(R.id.register_linear);
		nickname_linear = (LinearLayout) findViewById(R.id.nickname_linear);
		quick_linear = (LinearLayout) findViewById(R.id.quick_linear);
		putsign_linear = (LinearLayout) findViewById(R.id.putsign_linear);
		sing_inleft_btn = (Button) findViewById(R.id.sing_inleft_btn);
		reg_ister_btn = (Button) findViewById(R.id.reg_ister_btn);
		qq_login_btn = (Button) findViewById(R.id.qq_login_btn);
		wxentry_btn = (Button) findViewById(R.id.wxentry_btn);
		sign_in_btn = (Button) findViewById(R.id.sign_in_btn);
		register_now_btn = (Button) findViewById(R.id.register_now_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		binding_btn = (Button) findViewById(R.id.binding_btn);
		quick_sign_btn = (Button) findViewById(R.id.quick_sign_btn);
		
		sing_inleft_btn.setOnClickListener(this);
		reg_ister_btn.setOnClickListener(this);
		qq_login_btn.setOnClickListener(this);
		wxentry_btn.setOnClickListener(this);
		sign_in_btn.setOnClickListener(this);
		register_now_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		binding_btn.setOnClickListener(this);
		quick_sign_btn.setOnClickListener(this);
	}

	private void initSign() {
		line_backpwd = (LinearLayout) findViewById(R.id.line_backpwd);
		mback_btn = (Button) findViewById(R.id.mback_btn);
		mintent_showbb = (Button) findViewById(R.id.mintent_showbb);
		mtitle_text = (TextView) findViewById(R.id.mtitle_text);
		forget_pwd_txt = (TextView) findViewById(R.id.forget_pwd_txt);
		domain = (TextView) findViewById(R.id.domain);
		get_code_tx = (TextView) findViewById(R.id.get_code_tx);
		quickget_code_tx = (TextView) findViewById(R.id.quickget_code_tx);
		nickname = (TextView) findViewById(R.id.nickname);
		login_gen_tx = (TextView) findViewById(R.id.login_gen_tx);
		sign_phone_edit = (AutoCompleteTextView) findViewById(R.id.sign_phone_edit);
		sign_pwd_edit = (EditText) findViewById(R.id.sign_pwd_edit);
		regis_phone_edit = (AutoCompleteTextView) findViewById(R.id.regis_phone_edit);
		code_phone_edit = (EditText) findViewById(R.id.code_phone_edit);
		new_pwd_edit = (EditText) findViewById(R.id.new_pwd_edit);
		quick_phone_edit = (AutoCompleteTextView) findViewById(R.id.quick_phone_edit);
		code_phone_quick = (EditText) findViewById(R.id.code_phone_quick);

		forget_pwd_txt.setOnClickListener(this);
		domain.setOnClickListener(this);
		get_code_tx.setOnClickListener(this);
		mback_btn.setOnClickListener(this);
		mintent_showbb.setOnClickListener(this);
		quickget_code_tx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		Intent intt;
		String tokenurl;
		switch (v.getId()) {
		
		case R.id.mback_btn:// 返回键
			// A sign_sum of 1 means the binding form is showing. In that case back returns to the
			// password tab and clears the binding fields instead of leaving. Otherwise the screen
			// closes only while loginError is 0, mirroring onKeyDown, and with a nonzero
			// loginError this button does nothing.
			if (sign_sum == 1) {
				sign_sum = 0;
				mtitle_text.setText("用户登录");
				click_rela.setVisibility(View.VISIBLE);
				sign_linear.setVisibility(View.VISIBLE);
				register_linear.setVisibility(View.GONE);
				// The selected tab gets colour wuse20 and background sign_left, and the other tab
				// gets wuse23 and sign_right.
				sing_inleft_btn.setTextColor(res.getColor(R.color.wuse20));
				sing_inleft_btn.setBackgroundResource(R.drawable.sign_left);
				reg_ister_btn.setTextColor(res.getColor(R.color.wuse23));
				reg_ister_btn.setBackgroundResource(R.drawable.sign_right);
				line_backpwd.setVisibility(View.GONE);
				nickname_linear.setVisibility(View.GONE);
				code_phone_edit.setText("");
				new_pwd_edit.setText("");
				regis_phone_edit.setText("");
			} else if (Utils.loginError == 0) {
				if (esc) {
					Utils.sethost("");
					SysApplication.getInstance().removeActivity(MainActivity.class);
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					finish();
				} else {
					Utils.MAIN_HOME = 1;
					Utils.MAIN_NEWS = 1;
					Utils.MAIN_HION = 1;
					Utils.MAIN_IM = 1;
					Utils.MAIN_USER = 1;
					Utils.sethost("");
					finish();
					overridePendingTransition(0, 0);
				}
			}

			break;
			
		case R.id.mintent_showbb:// 跳注册
			intt = new Intent(this, RegisterActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "注册");
			intt.putExtra("data", data);
			startActivity(intt);
			break;
			
		case R.id.sing_inleft_btn:// 登录
			mtitle_text.setText("用户登录");
			line_backpwd.setVisibility(View.GONE);
			click_rela.setVisibility(View.VISIBLE);
			sign_linear.setVisibility(View.VISIBLE);
			putsign_linear.setVisibility(View.VISIBLE);
			quick_linear.setVisibility(View.GONE);
			register_linear.setVisibility(View.GONE);
			sing_inleft_btn.setTextColor(res.getColor(R.color.wuse20));
			sing_inleft_btn.setBackgroundResource(R.drawable.sign_left);
			reg_ister_btn.setTextColor(res.getColor(R.color.wuse23));
			reg_ister_btn.setBackgroundResource(R.drawable.sign_right);
			break;

		// Shows quick_linear in place of putsign_linear and moves the selected-tab styling onto
		// reg_ister_btn.
		case R.id.reg_ister_btn:// 切换到快捷登录
			mtitle_text.setText("用户登录");
			line_backpwd.setVisibility(View.GONE);
			click_rela.setVisibility(View.VISIBLE);
			sign_linear.setVisibility(View.VISIBLE);
			quick_linear.setVisibility(View.VISIBLE);
			putsign_linear.setVisibility(View.GONE);
			register_linear.setVisibility(View.GONE);
			reg_ister_btn.setTextColor(res.getColor(R.color.wuse20));
			reg_ister_btn.setBackgroundResource(R.drawable.sign_left);
			sing_inleft_btn.setTextColor(res.getColor(R.color.wuse23));
			sing_inleft_btn.setBackgroundResource(R.drawable.sign_right);
			break;

		case R.id.sign_in_btn:// 立即登录
			// The length check is needed because TextUtils.isDigitsOnly returns true for an empty
			// string.
			if ((sign_phone_edit.getText().length() == 0)
					|| !TextUtils.isDigitsOnly(sign_phone_edit.getText().toString())) {
				ToastUtils.showShortToast(this, "请填写正确的手机号码");
			} else if (sign_pwd_edit.getText().length() == 0) {
				ToastUtils.showShortToast(this, "密码不能为空");
			} else {
				// The host is first derived from the phone number. When a custom domain is
				// configured, diomain then overwrites it, so the domain wins.
				Utils.sethost(sign_phone_edit.getText().toString());
				if (isdio)
					Utils.host = diomain;
				// The current time in milliseconds is appended, so each login URL differs from the
				// last one.
				tokenurl = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile="
						+ sign_phone_edit.getText().toString()
						+ "&date="
						+ new Date().getTime();
				dialog.setTitle("登录");
				dialog.setMessage("正在登录，请稍后");
				dialog.setCanceledOnTouchOutside(true);
				// Back cannot cancel the progress dialog, so only isDismiss closes it, through
				// onSuccess, onFailure or onPause.
				dialog.setCancelable(false);
				dialog.show();
				// A copy is used so that the password goes into this request only and not into the
				// shared LoginMap.
				Map<String, String> loginMap = new HashMap<String, String>(LoginMap);
				loginMap.put("newpass", sign_pwd_edit.getText().toString());
				HttpCilentManager.getInstance().Login_GET(tokenurl, LOGIN_CODE,
						loginMap, this);
			}
			break;
		case R.id.quickget_code_tx:// 快捷登录获取验证码
			// coden is cleared before the request so that repeated taps send one SMS request. It
			// turns true again on an invalid number, a non-200 reply, a network failure, or when
			// the countdown reaches 0.
			if (coden) {
				coden = false;
				if (Validator.isMobile(quick_phone_edit.getText().toString())) {
					// Here the host comes from the number alone, and isdio is not consulted for
					// this request.
					Utils.sethost(quick_phone_edit.getText().toString());
					String mobilurl = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="
							+ quick_phone_edit.getText().toString();
					HttpCilentManager.getInstance().Login_GET(mobilurl,
							GETCODE_QUICK_CODE, LoginMap, this);
				} else {
					coden = true;
					ToastUtils.showShortToast(this, "请填写正确的手机号码");
				}
			}
			break;
		case R.id.quick_sign_btn:// 快捷登录
			if ((quick_phone_edit.getText().length() == 0)
					|| !TextUtils.isDigitsOnly(quick_phone_edit.getText().toString())) {
				ToastUtils.showShortToast(this, "请填写正确的手机号码");
			} else if (code_phone_quick.getText().length() == 0) {
				ToastUtils.showShortToast(this, "验证码不能为空");
			} else {
				Utils.sethost(quick_phone_edit.getText().toString());
				if (isdio)
					Utils.host = diomain;
				// The SMS code travels as the mobilecode query parameter, and LoginMap is passed
				// without a copy because nothing is added to it.
				String ttokenurl = "/mobileHandle/users/UsersInfo.ashx?action=quickLogin&mobile="
						+ quick_phone_edit.getText().toString()
						+ "&mobilecode="
						+ code_phone_quick.getText().toString();
				dialog.setTitle("登录");
				dialog.setMessage("正在登录，请稍后");
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(false);
				dialog.show();
				HttpCilentManager.getInstance().Login_GET(ttokenurl,QUICK_LOGIN_CODE, LoginMap, this);
			}
			break;

		case R.id.forget_pwd_txt:// 忘记密码
			Intent retPwd = new Intent(this, RegisterActivity.class);
			Bundle retdata = new Bundle();
			retdata.putString("title", "找回密码");
			retPwd.putExtra("data", retdata);
			startActivity(retPwd);
			break;

		case R.id.domain:// 域名切换
			startActivity(new Intent(this, ConfigurationDomain.class));
			break;

		case R.id.qq_login_btn:// QQ授权登录
			// QQ login needs the mobile QQ package. isQQChatLogin blocks re-entry until
			// onActivityResult or the logout branch of onClickLogin clears it.
			if (!Utils.isAvilible(this, "com.tencent.mobileqq")) {
				DialogBox.alert(this, "请先安装QQ客户端！");
			} else {
				if (!isQQChatLogin) {
					isQQChatLogin = true;
					// Clears the host before the QQ flow, and sets binding to 1 so that a later
					// binding_btn tap sends the QQ openid.
					Utils.sethost("");
					binding = 1;
					mTencent = Tencent.createInstance(QAPP_ID, this);
					onClickLogin();//qq登陆的click方式
				}
			}
			break;

		case R.id.wxentry_btn:// 微信登录
			// The install check shows its own alert when WeChat is missing. isWeiChatLogin is
			// cleared again in onResp for non-share results.
			if (isWXAppInstalledAndSupported(this, api)) {
				if (!isWeiChatLogin) {
					isWeiChatLogin = true;
					dialog.setTitle("微信授权登录");
					dialog.setMessage("正在打开，请稍后");
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(false);
					dialog.show();
					final SendAuth.Req req = new SendAuth.Req();
					// The authorization result does not return here. The SDK delivers it to onResp
					// through handleIntent.
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_cloudcubic";
					api.sendReq(req);
				}
			}
			break;

		case R.id.get_code_tx:// 获取验证码
			// codeEan gates the binding form's code button the same way coden gates the
			// quick-login one.
			if (codeEan) {
				codeEan = false;
				if (Validator.isMobile(regis_phone_edit.getText().toString())) {
					Utils.sethost(regis_phone_edit.getText().toString());
					tokenurl = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="
							+ regis_phone_edit.getText().toString();
					HttpCilentManager.getInstance().Login_GET(tokenurl,
							GETCODE_CODE, LoginMap, this);
				} else {
					codeEan = true;
					ToastUtils.showShortToast(this, "请填写正确的手机号码");
				}
			}
			break;

		case R.id.binding_btn:// 绑定登录
			if ((regis_phone_edit.getText().length() == 0)
					|| !TextUtils.isDigitsOnly(regis_phone_edit.getText().toString())) {
				ToastUtils.showShortToast(this, "请填写正确的手机号码");
			} else if (code_phone_edit.getText().length() == 0) {
				ToastUtils.showShortToast(this, "验证码不能为空");
			} else if (new_pwd_edit.getText().length() == 0) {
				ToastUtils.showShortToast(this, "密码不能为空");
			} else {
				Utils.sethost(regis_phone_edit.getText().toString());
				// Binding sends the new password under both "newpass" and "newpass2", on a copy of
				// LoginMap.
				Map<String, String> bindMap = new HashMap<String, String>(LoginMap);
				bindMap.put("newpass2", new_pwd_edit.getText().toString());
				bindMap.put("newpass", new_pwd_edit.getText().toString());
				// QQ binding sends the openid field filled in by initOpenidAndToken. WeChat
				// binding adds type=2 and sends the static Utils.open_id, which survives the
				// relaunch of this activity.
				if (binding == 1) {
					// QQ绑定
					dialog.setTitle("QQ登录");
					dialog.setMessage("正在绑定，请稍后");
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(false);
					dialog.show();
					tokenurl = "/mobileHandle/users/UsersInfo.ashx?action=binduser&mobile="
							+ regis_phone_edit.getText().toString()
							+ "&openid="
							+ openid
							+ "&mobilecode="
							+ code_phone_edit.getText().toString()
							+ "&date="
							+ new Date().getTime();
					HttpCilentManager.getInstance().Login_GET(tokenurl,
							BINDQQ_LOGIN_CODE, bindMap, this);
				} else if (binding == 2) {
					// 微信绑定
					dialog.setTitle("微信登录");
					dialog.setMessage("正在绑定，请稍后");
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(false);
					dialog.show();

					tokenurl = "/mobileHandle/users/UsersInfo.ashx?action=binduser&type=2&mobile="
							+ regis_phone_edit.getText().toString()
							+ "&openid="
							+ Utils.open_id
							+ "&mobilecode="
							+ code_phone_edit.getText().toString()
							+ "&date="
							+ new Date().getTime();
					HttpCilentManager.getInstance().Login_GET(tokenurl,
							BINDWEICHAT_LOGIN_CODE, bindMap, this);
				}

			}
			break;

		default:
			break;
		}
	}

	// 判断微信授权授权登录安装与否
	private boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		// Stores the result in sIsWXAppInstalledAndSupported and alerts when WeChat is not
		// installed. It returns the same value so the caller can decide.
		sIsWXAppInstalledAndSupported = api.isWXAppInstalled();
		if (!sIsWXAppInstalledAndSupported) {
			DialogBox.alert(this, "请先安装微信客户端！");
		}
		return sIsWXAppInstalledAndSupported;
	}

	/**
	 * Set in onCreate for loginError 1 to 4. While it is true, leaving this screen clears the host
	 * and restarts MainActivity instead of just finishing.
	 */
	private boolean esc = false;

	/**
	 * Swaps the login tabs for the binding form and shows binding_btn in place of the register and
	 * submit buttons. It sets sign_sum to 1 so that mback_btn returns to login, and uses the same
	 * layout as the QQ unbound branch in onSuccess.
	 */
	private void wxbind() {
		nickname_linear.setVisibility(View.VISIBLE);
		mtitle_text.setText("绑定手机号");
		click_rela.setVisibility(View.GONE);
		sign_linear.setVisibility(View.GONE);
		register_linear.setVisibility(View.VISIBLE);
		register_now_btn.setVisibility(View.GONE);
		submit_btn.setVisibility(View.GONE);
		binding_btn.setVisibility(View.VISIBLE);
		code_phone_edit.setText("");
		new_pwd_edit.setText("");
		regis_phone_edit.setText("");
		sign_sum = 1;
	}

	/**
	 * Handles the password-login reply. A status other than 200 from Utils.jsonIsTrue closes the
	 * dialog and shows the server's msg. On success it stores the credentials when hh is 2, which
	 * every caller passes, then connects RongIM, resets the global flags and leaves by one of
	 * three exits.
	 */
	private void login(String json,int hh){
		JSONObject jsonObject = Utils.jsonIsTrue(json);
		if(jsonObject.getIntValue("status") !=200){
			isDismiss();
			ToastUtils.showShortToast(WXLoginActivity.this,jsonObject.getString("msg"));
		}else{
			JsonResult loginResult=JSON.parseObject(json,JsonResult.class);
			if(loginResult.status==200){
				if (hh == 2) {
					String username = sign_phone_edit.getText().toString(), password = sign_pwd_edit.getText().toString();
					try {
						username = AESEncryptor.encrypt("<AES_USER_KEY>",
								username);
						password = AESEncryptor.encrypt("<AES_PASSWORD_KEY>",
								password);
					} catch (Exception e) {

					}

					// The encrypted username and password are stored together with the token and
					// the current host. commit writes them synchronously before the screen moves
					// on.
					SharedPreferences perferences = getSharedPreferences(
							"cloudcubic", MODE_PRIVATE);
					SharedPreferences.Editor edit = perferences.edit();
					edit.putString("username", username);
					edit.putString("userpwd", password);
					edit.putString("token", loginResult.token);
					edit.putString("host", Utils.host);
					edit.commit();
				}

				// The connection result is not observed here, because the callback is null.
				RongIM.connect(loginResult.token, null);
				BRConstants.sendBroadcastActivity(WXLoginActivity.this,new String[] { "RongCloud.get", "Organization" });
				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				Utils.MAIN_DIARY = 1;
				isDismiss();
				// Clears loginError and the WeChat globals so that a later onCreate neither shows
				// an old error nor reuses this openid or nickname.
				Utils.loginError = 0;
				Utils.open_id = "";
				Utils.access_token = "";
				Utils.nick_name = "";
				// New_Im is consumed once and restarts MainActivity, as does a custom domain.
				// Otherwise the screen just finishes, returning to whatever is beneath it.
				if (Utils.New_Im) {
					Utils.New_Im = false;
					SysApplication.getInstance().removeActivity(MainActivity.class);
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					finish();
					SysApplication.getInstance().removeActivity(WXLoginActivity.class);
				} else if (isdio) {
					SysApplication.getInstance().removeActivity(MainActivity.class);
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					finish();
					SysApplication.getInstance().removeActivity(WXLoginActivity.class);
				} else {
					finish();
					overridePendingTransition(0, 0);
					SysApplication.getInstance().removeActivity(WXLoginActivity.class);
				}
			}
		}
	}
	//快捷登陆
	private void quick_login(String json,int hh){
		JSONObject jsonObject = Utils.jsonIsTrue(json);
		if(jsonObject.getIntValue("status") !=200){
			isDismiss();
			ToastUtils.showShortToast(WXLoginActivity.this,jsonObject.getString("msg"));
		}else{
			JsonResult loginResult=JSON.parseObject(json,JsonResult.class);
			if(loginResult.status==200){
				if (hh == 2) {
					String username = quick_phone_edit.getText().toString();
					try {
						username = AESEncryptor.encrypt("<AES_USER_KEY>",
								username);
					} catch (Exception e) {
					}
					SharedPreferences perferences = getSharedPreferences(
							"cloudcubic", MODE_PRIVATE);
					SharedPreferences.Editor edit = perferences.edit();
					edit.putString("username", username);
					edit.putString("token", loginResult.token);
					edit.putString("host", Utils.host);
					edit.commit();
				}

				RongIM.connect(loginResult.token, null);
				BRConstants.sendBroadcastActivity(WXLoginActivity.this,new String[] { "RongCloud.get", "Organization" });
				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				Utils.MAIN_DIARY = 1;
				isDismiss();
				Utils.loginError = 0;
				Utils.open_id = "";
				Utils.access_token = "";
				Utils.nick_name = "";
				if (Utils.New_Im) {
					Utils.New_Im = false;
					SysApplication.getInstance().removeActivity(MainActivity.class);
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					finish();
					SysApplication.getInstance().removeActivity(WXLoginActivity.class);
				} else if (isdio) {
					SysApplication.getInstance().removeActivity(MainActivity.class);
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					finish();
					SysApplication.getInstance().removeActivity(WXLoginActivity.class);
				} else {
					finish();
					overridePendingTransition(0, 0);
					SysApplication.getInstance().removeActivity(WXLoginActivity.class);
				}
			}else{
				isDismiss();
				ToastUtils.showShortToast(WXLoginActivity.this,loginResult.msg);
			}
		}
	}
	//绑定成功登录
	private void bind_login(String json,int hh){
		JSONObject jsonObject = Utils.jsonIsTrue(json);
		if(jsonObject.getIntValue("status")==200){
			ToastUtils.showShortToast(WXLoginActivity.this,jsonObject.getString("msg"));
			if (hh == 2) {
				String username = regis_phone_edit.getText().toString();
				try {
					username = AESEncryptor.encrypt("<AES_USER_KEY>", username);
				} catch (Exception e) {

				}

				SharedPreferences perferences = getSharedPreferences("cloudcubic",MODE_PRIVATE);
				SharedPreferences.Editor edit = perferences.edit();
				edit.putString("username", username);
				edit.putString("token", jsonObject.getString("token"));
				edit.putString("host", Utils.host);
				edit.commit();
			}

			RongIM.connect(jsonObject.getString("token"), null);
			BRConstants.sendBroadcastActivity(WXLoginActivity.this,new String[] { "RongCloud.get", "Organization" });
			Utils.MAIN_HOME = 1;
			Utils.MAIN_NEWS = 1;
			Utils.MAIN_HION = 1;
			Utils.MAIN_IM = 1;
			Utils.MAIN_USER = 1;
			Utils.MAIN_DIARY = 1;
			isDismiss();
			Utils.loginError = 0;
			Utils.open_id = "";
			Utils.access_token = "";
			Utils.nick_name = "";
			if (Utils.New_Im) {
				Utils.New_Im = false;
				SysApplication.getInstance().removeActivity(MainActivity.class);
				startActivity(new Intent(this, MainActivity.class));
				overridePendingTransition(0, 0);
				finish();
			} else if (isdio) {
				SysApplication.getInstance().removeActivity(MainActivity.class);
				startActivity(new Intent(this, MainActivity.class));
				overridePendingTransition(0, 0);
				finish();
				SysApplication.getInstance().removeActivity(WXLoginActivity.class);
			} else {
				finish();
				overridePendingTransition(0, 0);
				SysApplication.getInstance().removeActivity(WXLoginActivity.class);
			}
		}else{
			isDismiss();
			ToastUtils.showShortToast(WXLoginActivity.this,jsonObject.getString("msg"));
		}
	}

	/**
	 * sign_sum is 0 for the login forms and 1 for the binding form. time holds the seconds left in
	 * an SMS countdown, decremented by handler messages 30 and 301.
	 */
	private int sign_sum = 0,time;// 等于0登录，等于1绑定手机

	@Override
	protected void onResume() {
		super.onResume();
		// The domain settings are reread on every resume, so a change made in ConfigurationDomain
		// takes effect on return. With a custom domain, the prompt and the QQ and WeChat row are
		// hidden.
		SharedPreferences sharepage = getSharedPreferences("cloudiomain",Context.MODE_PRIVATE);
		diomain = sharepage.getString("diomain", "");
		isdio = sharepage.getBoolean("isdio", false);
		if (isdio) {
			promptRela.setVisibility(View.GONE);
			qqweichatsigninRela.setVisibility(View.GONE);
		} else {
			promptRela.setVisibility(View.VISIBLE);
			qqweichatsigninRela.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen, for instance when WeChat opens for authorization, closes any
		// progress dialog shown here.
		isDismiss();
	}

	private void handleIntent(Intent paramIntent) {
		// The SDK parses the intent and, for a WeChat callback, calls onReq or onResp on this
		// activity.
		api.handleIntent(paramIntent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the callback intent that just arrived before it is
		// handed to the SDK.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onReq(BaseReq arg0) {
		finish();
	}

	// 微信授权、分享结果回调
	@Override
	public void onResp(BaseResp resp) {
		// A response type of 2 is handled as a share result and finishes the screen. Any other
		// type is an authorization, which closes the dialog and releases isWeiChatLogin for
		// another try.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:// 拒绝登录
			if (2 == resp.getType()) {
				ToastUtils.showShortToast(this, "分享被拒绝");
				finish();
			} else {
				isDismiss();
				isWeiChatLogin = false;
				ToastUtils.showShortToast(this, "拒绝登录");
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:// 取消登录
			if (2 == resp.getType()) {
				ToastUtils.showShortToast(this, "分享取消");
				finish();
			} else {
				isDismiss();
				isWeiChatLogin = false;
				ToastUtils.showShortToast(this, "取消登录");
			}
			break;
		case BaseResp.ErrCode.ERR_OK:// 登录成功
			if (2 == resp.getType()) {
				ToastUtils.showShortToast(this, "分享成功");
				finish();
			} else {
				isDismiss();
				isWeiChatLogin = false;
				// The one-time auth code is exchanged for an access token and openid. The reply
				// arrives in onSuccess as WEICHAT_LOGIN_CODE.
				final String code = ((SendAuth.Resp) resp).code;
				final String wxurl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+ APP_ID
								+ "&secret=" + APP_Secret + "&code=" + code	+ "&grant_type=authorization_code";
				HttpCilentManager.getInstance().volleyStringRequest_GET(wxurl,WEICHAT_LOGIN_CODE, this);
			}
			break;
		default:
			break;
		}
	}

	// QQ登陆授权
	private void onClickLogin() {
		// With no valid session it starts QQ login with scope "all" and loginListener. With a
		// valid session it only logs out and releases the guard, so a second tap is needed to log
		// in.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
		} else {
			mTencent.logout(this);
			isQQChatLogin = false;
			
		}
	}

	// QQ 返回的json
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			access_token = jsonObject.getString("access_token");
			expires_in = jsonObject.getString("expires_in");
			openid = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(access_token)
					&& !TextUtils.isEmpty(expires_in)
					&& !TextUtils.isEmpty(openid)) {
				mTencent.setAccessToken(access_token, expires_in);
				mTencent.setOpenId(openid);
				url = "/mobileHandle/users/UsersInfo.ashx?action=checkopenid&type=1&openid="
						+ openid;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * onComplete is overridden here, so the base-class check is skipped. The response text is
	 * parsed with fastjson, stored by initOpenidAndToken, and then the user profile is requested.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		public void onComplete(Object response) {
			JSONObject josnbase = JSON.parseObject(String.valueOf(response));
			initOpenidAndToken(josnbase);
			updateUserInfo();
		}

		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11101 为QQ登录的请求码
		if (requestCode == 11101 || resultCode == RESULT_OK) {
			isQQChatLogin = false;
			Tencent.onActivityResultData(requestCode, resultCode, data,loginListener);
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Base listener for QQ callbacks. Its onComplete calls doComplete only when parsing the
	 * response text gives null, and errors and cancels are ignored.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null != response) {
				JSONObject josnbase = JSON.parseObject(String.valueOf(response));
				if (null == josnbase) {
					doComplete((JSONObject) response);
				}
			}
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

	private void updateUserInfo() {
		// Runs only with a valid QQ session. The profile reply is posted as message 0 to handler,
		// which was created with the activity and so updates the nickname view on its thread.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					handler.sendMessage(msg);
				}

				@Override
				public void onCancel() {

				}
			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	/*** 萬能獲取微信、QQ、回調方法 */
	@Override
	public void onSuccess(String result, int type) {
		// Every network reply arrives here and is routed by its request code. The two login codes
		// close the dialog before their handlers run.
		if (type == QUICK_LOGIN_CODE) {//快捷登陆
			isDismiss();
			quick_login(result, 2);
		}else if(LOGIN_CODE == type){//登录
			isDismiss();
			login(result, 2);
		}else if (type == WEICHAT_NICKNAME_CODE) {//获取微信登录的用户信息
			// The nickname is URL-decoded as UTF-8. This activity is then relaunched with
			// initBolean set, so that the new instance's onCreate opens WeChat binding.
			JSONObject josnbase = Utils.jsonIsTrue(result);
			try {
				Utils.nick_name = URLDecoder
						.decode(josnbase.getString("nickname"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Intent intt = new Intent(this, WXLoginActivity.class);
			Utils.initBolean = true;
			SysApplication.getInstance().removeActivity(WXLoginActivity.class);
			startActivity(intt);
			overridePendingTransition(0, 0);
		} else if (type == WEICHAT_LOGIN_CODE) {//微信登录拉起
			// The token-exchange reply is stored in the Utils statics so that it survives the
			// relaunch. The openid is then checked against the server with a null parameter map.
			JSONObject josnobj = JSON.parseObject(result);
			Utils.access_token = josnobj.getString("access_token");
			int time = josnobj.getIntValue("expires_in");
			String reti = josnobj.getString("refresh_token");
			Utils.open_id = josnobj.getString("openid");
			String sc = josnobj.getString("scope");
			String urlopenid = "/mobileHandle/users/UsersInfo.ashx?action=checkopenid&type=2&openid="
					+ Utils.open_id;
			HttpCilentManager.getInstance().Login_GET(urlopenid,ISBINDWEICHAT_CODE,null,this);
		} else if (type == BINDQQ_LOGIN_CODE) {//绑定QQ登录
			bind_login(result, 2);
		} else if (type == BINDWEICHAT_LOGIN_CODE) {//绑定微信登录
			bind_login(result, 2);
		} else if (type == GETCODE_CODE) {//获取验证码
			// A non-200 status re-enables the code button. On 200 a countdown starts: time 180
			// shows "(180秒)重发", and each message 30 a second later shows one less until 0 restores
			// the label.
			JSONObject jsonObject = Utils.jsonIsTrue(result);

			if (jsonObject.getIntValue("status") != 200) {
				codeEan = true;
				ToastUtils.showShortToast(WXLoginActivity.this, jsonObject.getString("msg"));
			}else{
				JsonResult loginResulta=JSON.parseObject(result,JsonResult.class);
				Resources resour=getResources();
				if(loginResulta.status==200){
					time = 180;
					get_code_tx.setText("(" + time + "秒)重发");
					get_code_tx.setTextColor(resour.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(30, 1000);
					ToastUtils.showShortToast(WXLoginActivity.this, loginResulta.msg);
				}else if(loginResulta.status==500){
					time=loginResulta.seconde;
					get_code_tx.setText("(" + time + "秒)重发");
					get_code_tx.setTextColor(resour.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(30, 1000);
					ToastUtils.showShortToast(WXLoginActivity.this, loginResulta.msg);
				}
			}
		} else if (type == GETCODE_QUICK_CODE) {//快捷登录获取验证码
			// Same countdown for the quick-login label, driven by message 301 and gated by coden.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") != 200) {
				coden = true;
				ToastUtils.showShortToast(WXLoginActivity.this, jsonObject.getString("msg"));
			}else{
				JsonResult logincode=JSON.parseObject(result,JsonResult.class);
				Resources resourr=getResources();
				if(logincode.status==200){
					time = 180;
					quickget_code_tx.setText("(" + time + "秒)重发");
					quickget_code_tx.setTextColor(resourr.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(301, 1000);
					ToastUtils.showShortToast(WXLoginActivity.this, logincode.msg);
				}else if(logincode.status==500){
					time=logincode.seconde;
					quickget_code_tx.setText("(" + time + "秒)重发");
					quickget_code_tx.setTextColor(resourr.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(301, 1000);
					ToastUtils.showShortToast(WXLoginActivity.this, logincode.msg);
				}
			}
		} else if (type == ISBINDQQ_CODE) {//是否绑定QQ登录
			// Status 500 only shows the message. Status 201 means the QQ openid has no account
			// yet, so the binding form opens and QQ is logged out. Any other status stores the
			// returned account and finishes like a login.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==500){
				ToastUtils.showShortToast(WXLoginActivity.this, jsonObject.getString("msg"));
			}else{
				JsonResult loginResult=JSON.parseObject(result,JsonResult.class);
				if(loginResult.status==201){//未绑定
					login_gen_tx.setText("你的QQ账号是首次登录，请先进行账号绑定。");
					nickname_linear.setVisibility(View.VISIBLE);
					mtitle_text.setText("绑定手机号");
					click_rela.setVisibility(View.GONE);
					sign_linear.setVisibility(View.GONE);
					register_linear.setVisibility(View.VISIBLE);
					register_now_btn.setVisibility(View.GONE);
					submit_btn.setVisibility(View.GONE);
					binding_btn.setVisibility(View.VISIBLE);
					code_phone_edit.setText("");
					new_pwd_edit.setText("");
					regis_phone_edit.setText("");
					sign_sum = 1;
					mTencent.logout(WXLoginActivity.this);
				}else{
					Utils.sethost(loginResult.userName);
					String username = loginResult.userName;
					try {
						username = AESEncryptor.encrypt("<AES_USER_KEY>",username);
					} catch (Exception e) {
	
					}
	
					SharedPreferences perferences = getSharedPreferences("cloudcubic",MODE_PRIVATE);
					SharedPreferences.Editor edit = perferences.edit();
					edit.putString("username", username);
					edit.putString("openid", loginResult.openid);
					edit.putString("token", loginResult.token);
					edit.putString("host", Utils.host);
					edit.commit();
					ToastUtils.showShortToast(WXLoginActivity.this,loginResult.msg);
					Utils.MAIN_HOME = 1;
					Utils.MAIN_NEWS = 1;
					Utils.MAIN_HION = 1;
					Utils.MAIN_IM = 1;
					Utils.MAIN_USER = 1;
					Utils.MAIN_DIARY = 1;
					RongIM.connect(loginResult.token, null);
					BRConstants.sendBroadcastActivity(WXLoginActivity.this,new String[] { "RongCloud.get", "Organization" });
					if (Utils.New_Im) {
						Utils.New_Im = false;
						SysApplication.getInstance().removeActivity(MainActivity.class);
						startActivity(new Intent(WXLoginActivity.this,MainActivity.class));
						overridePendingTransition(0, 0);
						finish();
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					} else {
						finish();
						overridePendingTransition(0, 0);
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					}
				}
			}
		}else if (type == ISBINDWEICHAT_CODE) {//是否绑定微信登录
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status")==500){
				ToastUtils.showShortToast(WXLoginActivity.this, jsonObject.getString("msg"));
			}else{
				JsonResult loginResult=JSON.parseObject(result,JsonResult.class);
				// For an unbound WeChat openid, the profile is fetched with the stored access
				// token, and its reply continues at WEICHAT_NICKNAME_CODE. A bound openid stores
				// the account and always restarts MainActivity.
				if(loginResult.status==201){//未绑定
					String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+ Utils.access_token+ "&openid=" + Utils.open_id;
					HttpCilentManager.getInstance().volleyWxChat_GET(url, WEICHAT_NICKNAME_CODE, this);
					
				}else{
					Utils.sethost(loginResult.userName);
					String username = loginResult.userName;
					try {
						username = AESEncryptor.encrypt("<AES_USER_KEY>",username);
					} catch (Exception e) {
	
					}
	
					SharedPreferences perferences = getSharedPreferences("cloudcubic",MODE_PRIVATE);
					SharedPreferences.Editor edit = perferences.edit();
					edit.putString("username", username);
					edit.putString("openid", loginResult.openid);
					edit.putString("token", loginResult.token);
					edit.putString("host", Utils.host);
					edit.commit();
					ToastUtils.showShortToast(WXLoginActivity.this,loginResult.msg);
					Utils.MAIN_HOME = 1;
					Utils.MAIN_NEWS = 1;
					Utils.MAIN_HION = 1;
					Utils.MAIN_IM = 1;
					Utils.MAIN_USER = 1;
					RongIM.connect(loginResult.token, null);
					BRConstants.sendBroadcastActivity(WXLoginActivity.this,new String[] { "RongCloud.get", "Organization" });
					if (Utils.New_Im) {
						Utils.New_Im = false;
						SysApplication.getInstance().removeActivity(MainActivity.class);
						startActivity(new Intent(WXLoginActivity.this,MainActivity.class));
						overridePendingTransition(0, 0);
						finish();
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					} else {
						SysApplication.getInstance().removeActivity(MainActivity.class);
						startActivity(new Intent(WXLoginActivity.this, MainActivity.class));
						overridePendingTransition(0, 0);
						finish();
						SysApplication.getInstance().removeActivity(WXLoginActivity.class);
					}
				}
			}
		} 
	}

	@Override
	public void onFailure(Object obj, int type) {
		// Every failure closes the dialog first. The two code requests also re-enable their
		// buttons, and QUICK_LOGIN_CODE gets no message of its own.
		isDismiss();
		if (type == LOGIN_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "登录失败，请重试");
		} else if (type == WEICHAT_NICKNAME_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "获取微信信息失败，请重试");
		} else if (type == WEICHAT_LOGIN_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "微信登录拉起失败，请重试");
		} else if (type == BINDQQ_LOGIN_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "绑定QQ登录失败，请重试");
		} else if (type == BINDWEICHAT_LOGIN_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "绑定微信登录失败，请重试");
		} else if (type == GETCODE_CODE) {
			codeEan = true;
			ToastUtils.showShortToast(WXLoginActivity.this, "获取验证码失败，请重试");
		}else if (type == GETCODE_QUICK_CODE) {
			coden = true;
			ToastUtils.showShortToast(WXLoginActivity.this, "获取验证码失败，请重试");
		}else if (type == ISBINDQQ_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "QQ登录失败，请重试");
		} else if (type == ISBINDWEICHAT_CODE) {
			ToastUtils.showShortToast(WXLoginActivity.this, "微信登录失败，请重试");
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	/**
	 * true means the matching get-code label accepts a tap. Each flag is false while a request or
	 * countdown is running.
	 */
	private boolean codeEan = true, coden = true;// 获取验证码倒计时关闭
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Resources res;
			switch (msg.what) {
			
			case 0:// qq登录 
				// msg.obj is the QQ profile reply. After the nickname is shown, the openid url
				// built by initOpenidAndToken is checked with ISBINDQQ_CODE.
				JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
				String nick = jsonObject.getString("nickname");
				nickname.setText("" + nick);
				HttpCilentManager.getInstance().Login_GET(url, ISBINDQQ_CODE, null,WXLoginActivity.this);
				break;	
			case 30:// 手机获取验证码
				res = getResources();
				// Counts down one second per message: at time 3 the labels read 2, 1 and 0, and
				// the next tick at 0 restores "获得验证码" and re-enables the button.
				if (time == 0) {
					get_code_tx.setText("获得验证码");
					get_code_tx.setTextColor(res.getColor(R.color.wuse6));
					codeEan = true;
				} else {
					get_code_tx.setText("(" + --time + "秒)重发");
					handler.sendEmptyMessageDelayed(30, 1000);
				}
				break;
			case 301:// 快捷登录手机获取验证码
				res = getResources();
				if (time == 0) {
					quickget_code_tx.setText("获得验证码");
					quickget_code_tx.setTextColor(res.getColor(R.color.wuse6));
					coden = true;
				} else {
					quickget_code_tx.setText("(" + --time + "秒)重发");
					handler.sendEmptyMessageDelayed(301, 1000);
				}
				break;
			default:
				break;
			}
		}
	};
	
	// 关闭进度对话框
	private void isDismiss() {
		// Dismissal is skipped once the activity has been destroyed, and any exception from
		// dismiss is logged rather than thrown.
		if (dialog != null && !isDestroy) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Log.e("LoginActivity", e.toString());
			}
		}
	}

	private boolean isDestroy;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		// Drops pending countdown and QQ messages so that none reach views after destruction.
		handler.removeCallbacksAndMessages(null);
	}
}
