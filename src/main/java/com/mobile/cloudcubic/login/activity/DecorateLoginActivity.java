/*
 * Runs the phone-and-password login screen plus QQ and WeChat sign-in, sending every server call
 * through HttpCilentManager with a request code that onSuccess and onFailure later branch on.
 * Password login checks the fields, stores the phone as host and posts under LOGIN_CODE. WeChat
 * login is a chain: the SDK auth request, a broadcast carrying the auth code, the token exchange,
 * an openid binding check, and for unbound accounts a nickname fetch before the registration
 * screen opens. QQ login goes from Tencent.login through onActivityResult, the token callback and
 * a user-info call posted to handler, then to the same kind of binding check. Static Utils fields
 * (tokens, openid, nickname, loginError) carry state between these steps and to other screens.
 */
package com.mobile.cloudcubic.login.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLDecoder;
import java.util.Date;
import java.util.Map;

/**
 * 装修登录
 */
public class DecorateLoginActivity extends TransStatusBarActivity implements HttpManagerIn, View.OnClickListener {
    /**
     * Shown only for password login; isDismiss closes it on pause and at the start of every
     * network reply.
     */
    private ProgressDialog dialog;      //弹框
    /**
     * Request codes travel with each HttpCilentManager call and come back in onSuccess/onFailure;
     * they must stay distinct from each other and from the literal codes 357 and 20840 matched
     * there.
     */
    private final int LOGIN_CODE = 291;    //登录
    private final int WEICHAT_NICKNAME_CODE = 292;    //微信用户昵称
    private final int WEICHAT_LOGIN_CODE = 293;    //微信登录

    private final int ISBINDQQ_CODE = 307;    //是否绑定qq
    private final int ISBINDWEICHAT_CODE = 308;    //是否绑定微信

    /**
     * APP_ID registers the IWXAPI in onCreate; APP_ID and APP_Secret are both sent in the
     * access_token exchange built in mReceiver.
     */
    private String APP_ID = ProjectDisUtils.getSDKAppId("WxAppId");
    private String APP_Secret = ProjectDisUtils.getSDKAppId("WxAppSecret");
    /**
     * Copied into mAppid in onStart and passed again to Tencent.createInstance on each QQ click.
     */
    private final String QAPP_ID = ProjectDisUtils.getSDKAppId("QQAppId");

    /**
     * Holds only the outcome of the most recent install check.
     */
    private boolean sIsWXAppInstalledAndSupported;
    /**
     * Set in onDestroy so isDismiss leaves the dialog alone once the activity is gone.
     */
    private boolean isDestroy;          //是否执行过onDestroy()
    /**
     * Static, so one registered WeChat API object is reachable without an instance of this
     * activity; each onCreate replaces it.
     */
    public static IWXAPI api;
    /**
     * QQ openid filled by initOpenidAndToken and put into the QQ binding-check url.
     */
    private String openid = "";

    private TextView mForgotPasswordTx;
    /**
     * false means the password is masked; the eye icon handler flips it after changing the input
     * type.
     */
    private Boolean showStatus = false;
    private EditText phoneNumberEt, passwordEt;
    private ImageView clearIv, showPasswordIv;
    private View linePhoneNumber, linePassWord;

    private LinearLayout lineQQ, lineWechat;

    private TextView nextTv, mQuickBtn;
    /**
     * Copies of the field text kept by the text watchers so loginEnable can test lengths without
     * reading the views.
     */
    private String phoneNumber = "";
    private String passWord = "";

    private Tencent mTencent;
    /**
     * Set when the screen opens after an error code other than 5 in Utils.loginError; backing out
     * then clears the host and reopens MainActivity instead of calling LoginUtils.loginInit.
     */
    private boolean esc;
    /**
     * Stop a second tap from launching WeChat or QQ again while one launch is pending; set on
     * click and cleared in onResume, and the QQ flag also in onActivityResult.
     */
    private boolean isWeiChatLogin, isQQChatLogin;


    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_login_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        dialog = new ProgressDialog(this, 3);

        // Created before initViews and the receiver registration, so the WeChat click handler and
        // the broadcast path both find api set.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);

        initViews();

        //注册广播
        IntentFilter filter = new IntentFilter();
        // Both action names end with the package name, so only broadcasts built for this app id
        // match; mReceiver compares against the same two strings.
        filter.addAction("WxLogin.err." + ProjectDisUtils.getPackName());
        filter.addAction("WxLogin.url.success." + ProjectDisUtils.getPackName());
        BRConstants.registerReceiverActivity(this, mReceiver, filter);

        //检测异常并提示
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
            ToastUtils.showShortToast(this, "自动登录失败，请尝试手动登录");
        } else if (Utils.loginError == 5) {
            Utils.loginError = 0;
            ToastUtils.showShortToast(this, "请先登录");
        } else if (Utils.loginError == 6) {
            Utils.loginError = 0;
            esc = true;
            ToastUtils.showShortToast(this, "请重新登录");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first Back press (repeat count 0); every other key goes straight to
        // super.onKeyDown.
        boolean flag = false;

        //监听android系统中的“返回”事件
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            //打包类型为1时直接关闭
            if (ProjectDisUtils.getAppPackType() == 1) {
                // Pack type 1 just closes the screen, without resetting login state or reopening
                // MainActivity.
                finish();
            } else {        //其他版需要保留跳转功能
                // A loginError that onCreate left in place (a value outside 1 to 6) closes the
                // screen and returns false without passing the key to super.
                if (Utils.loginError != 0) {
                    finish();
                    overridePendingTransition(0, 0);
                    return flag;
                }

                // After an error-driven logout the host is emptied and MainActivity is restarted
                // fresh, removing any old instance tracked by SysApplication first.
                if (esc) {
                    Utils.sethost("");
                    SysApplication.getInstance().removeActivity(MainActivity.class);
                    startActivity(new Intent(this, MainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                    return flag;
                }

                // Plain exit: login state is reset through LoginUtils before the screen closes;
                // the event then still reaches super below.
                LoginUtils.loginInit();

                finish();
                overridePendingTransition(0, 0);
            }
        }
        // Reached for non-Back keys, for pack type 1 and for the plain exit path, where finish()
        // has already been requested.
        flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new QQ instance is made on every start; the QQ click handler builds another one right
        // before login.
        mAppid = QAPP_ID;
        mTencent = Tencent.createInstance(mAppid, this);
    }

    /**
     * 恢复登录标识
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs whenever the user returns from the WeChat or QQ app, so a cancelled or abandoned
        // third-party login lets the buttons work again.
        isWeiChatLogin = false;
        isQQChatLogin = false;
    }

    private void initViews() {
        // The register entry in the header appears only when the caller passed no loginEntrance
        // extra or passed 0.
        if (getIntent().getIntExtra("loginEntrance", 0) == 0) {
            mHeadTv.setText("注册");
            mHeadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DecorateLoginActivity.this, DecorateRegisterActivity.class));
                }
            });
        }


        phoneNumberEt = (EditText) findViewById(R.id.et_phone_number);  //手机号码
        passwordEt = (EditText) findViewById(R.id.et_password);           //密码
        clearIv = (ImageView) findViewById(R.id.iv_clear);              //清除按钮
        showPasswordIv = (ImageView) findViewById(R.id.iv_password_show);   //显示密码按钮

        lineQQ = (LinearLayout) findViewById(R.id.line_qq_login);   //QQ
        lineWechat = (LinearLayout) findViewById(R.id.line_wechat_login); //Wechat

        linePhoneNumber = findViewById(R.id.line_phonenumber);  //电话号码下划线
        linePassWord = findViewById(R.id.line_password);       //密码下面的划线
        mForgotPasswordTx = (TextView) findViewById(R.id.forgot_password_tx);//忘记密码
        nextTv = (TextView) findViewById(R.id.tv_next);//下一步
        mQuickBtn = (TextView) findViewById(R.id.quick_btn);

        //根据不同的版本开放不同的登录入口
        if (ProjectDisUtils.getAppPackType() > 1) {
            lineQQ.setVisibility(View.GONE);
        }

        if (ProjectDisUtils.getAppPackType() > 4) {
            lineWechat.setVisibility(View.GONE);
        }

        clearIv.setOnClickListener(this);
        showPasswordIv.setOnClickListener(this);
        lineQQ.setOnClickListener(this);
        lineWechat.setOnClickListener(this);
        mForgotPasswordTx.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        mQuickBtn.setOnClickListener(this);
        phoneNumberEt.setOnFocusChangeListener(onFocusChangeListener);
        passwordEt.setOnFocusChangeListener(onFocusChangeListener);

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the stored copy before loginEnable reads it, then shows the clear icon
                // only while the field has text.
                phoneNumber = s.toString();
                loginEnable();
                if (s.toString().length() > 0) {
                    clearIv.setVisibility(View.VISIBLE);
                } else {
                    clearIv.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as the phone field: the copy is refreshed before loginEnable, and
                // the eye icon is visible only when a password is typed.
                passWord = s.toString();
                loginEnable();
                if (s.length() > 0) {
                    showPasswordIv.setVisibility(View.VISIBLE);
                } else {
                    showPasswordIv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void loginEnable() {
        // Enables the button for a phone exactly 11 characters long and a password of at least 2;
        // a 10-character phone or a 1-character password keeps it grey. Only lengths are checked
        // here, digits are checked on click.
        if (phoneNumber.length() == 11 && passWord.length() > 1) {
            nextTv.setEnabled(true);
            nextTv.setTextColor(getResources().getColor(R.color.white));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
        } else {
            nextTv.setEnabled(false);
            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
        }
    }

    /**
     * Colours the underline of the focused field blue and the other grey. hasFocus is ignored, so
     * the colours come from whichever field's event fires last, and both lines keep their colours
     * when focus moves to some other view.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.et_phone_number:
                    linePhoneNumber.setBackgroundColor(getResources().getColor(R.color.buleSky));
                    linePassWord.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    break;
                case R.id.et_password:
                    linePhoneNumber.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    linePassWord.setBackgroundColor(getResources().getColor(R.color.buleSky));
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password_show:
                // Changing the input type puts the cursor at the start, so each branch moves it
                // back to the end of the text.
                if (showStatus) {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));
                }
                showStatus = !showStatus;
                break;
            case R.id.tv_next:
                // Checks again beyond the button state: an empty or non-digit phone or an empty
                // password stops here with a toast and no request.
                if (phoneNumberEt.getText().length() == 0 || !TextUtils.isDigitsOnly(phoneNumberEt.getText().toString())) {
                    ToastUtils.showShortToast(this, "请填写正确的手机号码");
                    break;
                } else if (passwordEt.getText().length() == 0) {
                    ToastUtils.showShortToast(this, "密码不能为空");
                    break;
                }

                // The phone becomes the host before the request; onSuccess sets it again on reply.
                Utils.sethost(phoneNumberEt.getText().toString());
                // Adds the current time in milliseconds, so no two attempts build the same URL.
                String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login" +
                        "&mobile=" + phoneNumberEt.getText().toString()
                        + "&date=" + new Date().getTime();
                dialog.setTitle("登录");
                dialog.setMessage("正在登录，请稍后");
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(false);
                dialog.show();
                // Body comes from LoginUtils with the typed password added under "newpass"; the
                // reply returns to onSuccess or onFailure tagged LOGIN_CODE.
                Map<String, String> loginMap = LoginUtils.getLoginFromModel(this);
                loginMap.put("newpass", passwordEt.getText().toString());
                HttpCilentManager.getInstance().Login_GET(postUrlString, LOGIN_CODE, loginMap, this);
                break;
            case R.id.iv_clear:
                phoneNumberEt.setText("");
                break;
            case R.id.forgot_password_tx:
                startActivity(new Intent(this, DecorateRegisterActivity.class).putExtra("mActivityType", 1));
                break;
            case R.id.quick_btn:
                startActivity(new Intent(this, DecorateRegisterActivity.class).putExtra("mActivityType", 4));
                break;
            case R.id.line_qq_login:    //qq登录
                // QQ login needs the QQ client installed; without it an alert is shown and nothing
                // else runs.
                if (!Utils.isAvilible(this, "com.tencent.mobileqq")) {
                    DialogBox.alert(this, "请先安装QQ客户端！");
                    return;
                }
                if (!isQQChatLogin) {
                    isQQChatLogin = true;
                    ToastUtils.showShortCenterToast(this, "正在打开，请稍后");
                    mTencent = Tencent.createInstance(QAPP_ID, this);
                    onClickLogin();
                }
                break;
            case R.id.line_wechat_login:    //微信登录
                // The install check shows its own alert and returns false when WeChat is missing,
                // so no toast or request follows.
                if (isWXAppInstalledAndSupported(this, api) && !isWeiChatLogin) {
                    isWeiChatLogin = true;
                    ToastUtils.showShortCenterToast(this, "正在打开，请稍后");
                    // Scope snsapi_userinfo is requested because the unbound path later calls
                    // WeChat's userinfo endpoint; the result does not return here but as the
                    // success broadcast handled by mReceiver.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_cloudcubic";
                    api.sendReq(req);
                }
                break;
        }
    }

    private boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        sIsWXAppInstalledAndSupported = api.isWXAppInstalled();
        if (!sIsWXAppInstalledAndSupported) {
            DialogBox.alert(this, "请先安装微信客户端！");
            return false;
        }
        return sIsWXAppInstalledAndSupported;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog whenever the screen leaves the foreground, such as when login
        // success opens another screen.
        isDismiss();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Dispatches on the request code; every branch reads the JSON reply, and several start the
        // next request of the WeChat or QQ chain.
        isDismiss();
        if (code == LOGIN_CODE) {
            SharedPreferences perferences = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = perferences.edit();
            // The password is saved only for status 200, but the editor is committed and
            // LoginUtils.loginSuccess gets the raw result for every status, so that call is what
            // handles a refused login.
            if (Utils.jsonIsTrue(result).getIntValue("status") == 200) {
                LoginUtils.putPassword(edit, passwordEt.getText().toString());
            }
            edit.commit();
            Utils.sethost(phoneNumberEt.getText().toString());
            LoginUtils.loginSuccess(this, result, 2, phoneNumberEt.getText().toString());
        } else if (code == WEICHAT_NICKNAME_CODE) {
            // Nickname is URL-decoded as UTF-8 and falls back to an empty string if missing or
            // undecodable; registration then opens in mode 3 with Utils.initBolean set.
            JSONObject josnbase = Utils.jsonIsTrue(result);
            try {
                Utils.nick_name = URLDecoder.decode(josnbase.getString("nickname"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                Utils.nick_name = "";
            }
            Utils.initBolean = true;
            startActivity(new Intent(this, DecorateRegisterActivity.class).putExtra("mActivityType", 3));
        } else if (code == WEICHAT_LOGIN_CODE) {
            // Parsed with plain JSON rather than Utils.jsonIsTrue; only access_token and openid
            // are kept in Utils, the other reads store nothing.
            JSONObject josnobj = JSON.parseObject(result);
            Utils.access_token = josnobj.getString("access_token");
            josnobj.getIntValue("expires_in");
            josnobj.getString("refresh_token");
            Utils.open_id = josnobj.getString("openid");
            josnobj.getString("scope");
            // type=2 marks the WeChat binding check, while initOpenidAndToken builds the QQ one
            // with type=1; the reply returns as ISBINDWEICHAT_CODE.
            String url = "/mobileHandle/users/UsersInfo.ashx?action=checkopenid&type=" + 2 + "&openid=" + Utils.open_id;
            HttpCilentManager.getInstance().Login_GET(url, ISBINDWEICHAT_CODE, null, this);
        } else if (code == ISBINDQQ_CODE) {//是否绑定了QQ
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Status 500 shows the server msg; status 201 opens registration in mode 2; any other
            // status is taken as a bound account, whose openid is saved and whose userName becomes
            // the host before login completes.
            if (jsonObject.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                JsonResult loginResult = JSON.parseObject(result, JsonResult.class);
                if (loginResult.status == 201) {
                    startActivity(new Intent(this, DecorateRegisterActivity.class).putExtra("mActivityType", 2));
                } else {
                    SharedPreferences perferences = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = perferences.edit();
                    edit.putString("openid", loginResult.openid);
                    edit.commit();
                    Utils.sethost(loginResult.userName);
                    LoginUtils.loginSuccess(this, result, 2, loginResult.userName);
                }
            }
        } else if (code == ISBINDWEICHAT_CODE) {//是否绑定了微信
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                JsonResult loginResult = JSON.parseObject(result, JsonResult.class);
                // An unbound WeChat account first fetches the profile with the saved token and
                // openid; the reply arrives as WEICHAT_NICKNAME_CODE and then opens registration.
                if (loginResult.status == 201) {
                    HttpCilentManager.getInstance().volleyWxChat_GET("https://api.weixin.qq.com/sns/userinfo?access_token=" + Utils.access_token + "&openid=" + Utils.open_id, WEICHAT_NICKNAME_CODE, this);
                } else {
                    // Bound account: the openid goes to the app's preferences file and the
                    // server's userName is used as host and login name.
                    SharedPreferences perferences = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = perferences.edit();
                    edit.putString("openid", loginResult.openid);
                    edit.commit();
                    Utils.sethost(loginResult.userName);
                    LoginUtils.loginSuccess(this, result, 2, loginResult.userName);
                }
            }
        } else if (code == 357) { //先检查是否需要验证码，再登录，或者直接获取手机号的验证码
            // Reply to the request tagged 357: isSendCode 0 sends the normal password login again,
            // 1 requests an SMS code under 20840; any other value or a 500 status starts nothing
            // further.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            Log.e("GETDATA_CODE", "onSuccess: " + result);
            if (jsonObject.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                switch (jsonObject.getIntValue("isSendCode")) {
                    case 0:
                        Utils.sethost(phoneNumberEt.getText().toString());
                        String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login" +
                                "&mobile=" + phoneNumberEt.getText().toString()
                                + "&date=" + new Date().getTime();
                        Map<String, String> loginMap = LoginUtils.getLoginFromModel(this);
                        loginMap.put("newpass", passwordEt.getText().toString());
                        HttpCilentManager.getInstance().Login_GET(postUrlString, LOGIN_CODE, loginMap, this);
                        break;
                    case 1:
                        ToastUtils.showShortToast(this, "本次登录需要验证码,请输入登录账号收到的验证码");
                        String phoneString = "/mobileHandle/users/UsersInfo.ashx?action=sendsms"
                                + "&mobile=" + phoneNumberEt.getText().toString();
                        HttpCilentManager.getInstance().GETCODE_GET(phoneString, 20840, this);
                        break;
                }
            }
        } else if (code == 20840) {//获取手机号验证码
            // SMS request reply: unless status is 500, the code entry screen opens in mode 5
            // carrying the phone and password so it can finish login itself.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            Log.e("GETDATA_CODE", "onSuccess: " + result);
            if (jsonObject.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                Intent intent = new Intent(this, InputCodeActivity.class);
                intent.putExtra("phoneStr", phoneNumberEt.getText().toString());
                intent.putExtra("password", passwordEt.getText().toString());
                intent.putExtra("mActivityType", 5);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure(Object o, int code) {
        isDismiss();
        if (code == LOGIN_CODE) {
            // A known Volley subclass gives its own message and returns. Otherwise the absence of
            // a response decides between a timeout and a network message, and a response body is
            // read for a JSON "message" field. Any exception on this path, including an argument
            // that is not a VolleyError, ends in the generic toast of the catch block.
            VolleyError error = null;
            try {
                error = (VolleyError) o;
                if (error != null) {
                    if (error instanceof TimeoutError) {
                        ToastUtils.showShortToast(this, "无法连接到服务器，网络较慢连接超时");
                        return;
                    } else if (error instanceof ServerError) {
                        ToastUtils.showShortToast(this, "服务器异常，请尝试重新连接错误码：" + error.networkResponse.statusCode);
                        return;
                    } else if (error instanceof NetworkError) {
                        ToastUtils.showShortToast(this, "无法连接到服务器，请检查手机网络设置后重新尝试");
                        return;
                    } else if (error instanceof ParseError) {
                        ToastUtils.showShortToast(this, "无法连接到服务器，数据格式错误");
                        return;
                    }
                }
                if (error.networkResponse == null) {
                    // More than 5000 ms without a response reads as a timeout, e.g. 6000 ms; 3000
                    // ms gives the check-network message instead.
                    if (error.getNetworkTimeMs() > 5000) {
                        ToastUtils.showShortToast(this, "无法连接到服务器，请求超时");
                    } else {
                        ToastUtils.showShortToast(this, "无法连接到服务器，请检查手机网络设置后重新尝试");
                    }
                } else {
                    byte[] htmlBodyBytes = error.networkResponse.data;
                    // Decoded with the platform default charset; an empty body skips JSON parsing
                    // and falls to the message with the status code.
                    String message = new String(htmlBodyBytes);
                    message = TextUtils.isEmpty(message) ? null : JSON.parseObject(message).getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShortCenterToast(this, message);
                    } else {
                        ToastUtils.showShortToast(this, Config.RequestFailure + "登录失败，请重试！错误码：" + error.networkResponse.statusCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(this, "登录失败，请重试");
            }
        } else if (code == WEICHAT_NICKNAME_CODE) {
            ToastUtils.showShortToast(this, "获取微信信息失败，请重试");
        } else if (code == WEICHAT_LOGIN_CODE) {
            ToastUtils.showShortToast(this, "微信登录拉起失败，请重试");
        } else if (code == ISBINDQQ_CODE) {   //是否绑定了QQ
            ToastUtils.showShortToast(this, "QQ登录失败，请重试");
        } else if (code == ISBINDWEICHAT_CODE) {   //是否绑定了微信
            ToastUtils.showShortToast(this, "微信登录失败，请重试");
        } else if (code == 357) {
            Config.setRequestFailure(this, o);
        }
    }

    @Override
    protected String setTitleName() {
        // Title is the fixed welcome prefix followed by the app name resource.
        String str = "欢迎使用" + getResources().getString(R.string.activity_name);
        return str;
    }

    @Override
    protected void backClick() {
        // Title-bar back does nothing while loginError is non-zero. Unlike the Back key, pack type
        // 1 only changes the esc path here; without esc every pack type resets login and closes.
        if (Utils.loginError == 0) {
            if (esc) {
                if (ProjectDisUtils.getAppPackType() == 1) {
                    finish();
                } else {
                    Utils.sethost("");
                    SysApplication.getInstance().removeActivity(MainActivity.class);
                    startActivity(new Intent(this, MainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
                return;
            }

            LoginUtils.loginInit();

            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped and
        // the exception dropped to let onDestroy finish.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 消除弹框
     */
    private void isDismiss() {
        // Skipped after onDestroy; a failing dismiss is logged rather than thrown from the
        // callbacks that call this.
        if (dialog != null && !isDestroy) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e("LoginActivity", e.toString());
            }
        }
    }

    //====================QQ登录相关========================
    private String mAppid;
    /**
     * QQ state filled by initOpenidAndToken: the token, its expiry and the binding-check url that
     * handler later sends.
     */
    private UserInfo mInfo;
    private String access_token;   //token
    private String expires_in; //到期时间
    private String url;//检查QQ绑定的url

    /**
     * Overrides onComplete, so the base class's null check does not run: the response's string
     * form is parsed, the token stored, and the user-info call started.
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

    /**
     * onError and onCancel are empty, so a failed or cancelled QQ login shows nothing;
     * isQQChatLogin is cleared in onActivityResult and onResume instead.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Parses the response's string form and calls doComplete with the raw response only
            // when that parse gives null.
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

    /**
     * With a valid session the click logs out instead of logging in, so the user has to tap QQ
     * again to start login.
     */
    private void onClickLogin() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
        } else {
            mTencent.logout(this);
        }
    }

    /**
     * 在调用Tencent的登录结束后，需要调用Tencent的回调来获取相应的用户数据。<br/>
     * 获取账号与账号所对应的TOKEN
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        // All three values must be non-empty before the token is set on mTencent and url is built;
        // otherwise url keeps its earlier value. Utils.open_id is set even when the check fails,
        // and exceptions are dropped.
        try {
            access_token = jsonObject.getString("access_token");
            expires_in = jsonObject.getString("expires_in");
            openid = jsonObject.getString("openid");
            Utils.open_id = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in)
                    && !TextUtils.isEmpty(openid)) {
                mTencent.setAccessToken(access_token, expires_in);
                mTencent.setOpenId(openid);
                url = "/mobileHandle/users/UsersInfo.ashx?action=checkopenid&type=" + 1 + "&openid=" + openid;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 确保在登录操作时onActivityResult回调到该方法<br/>
     * SDK会通过该方法来返回登录结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the SDK result to loginListener and re-enables the QQ button whenever the
        // request code is 11101 or the result is OK; super always runs afterwards.
        if (requestCode == 11101 || resultCode == RESULT_OK) {
            isQQChatLogin = false;
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateUserInfo() {
        // Runs only when the token set in initOpenidAndToken gave a valid session; the reply goes
        // through BaseUIListener to handler.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new BaseUIListener("get_simple_userinfo");
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * Unlike BaseUiListener, its onComplete posts the raw response to handler with what 0; the
     * scope passed in is stored in mScope.
     */
    class BaseUIListener implements IUiListener {

        private String mScope = "all";

        public BaseUIListener(String scope) {
            this.mScope = scope;
        }

        @Override
        public void onComplete(Object response) {
            // Handing the response to handler means the binding request starts on the thread that
            // built handler, the activity's thread, since the no-argument Handler binds to the
            // looper of the thread constructing it.
            Message msg = new Message();
            msg.obj = response;
            msg.what = 0;
            handler.sendMessage(msg);
        }

        @Override
        public void onError(UiError e) {

        }


        @Override
        public void onCancel() {

        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Sends the QQ binding check using the url built in initOpenidAndToken; its
                    // reply comes back to onSuccess as ISBINDQQ_CODE.
                    JSONObject response = JSON.parseObject(msg.obj.toString());
                    String nickName = response.getString("nickname");
                    HttpCilentManager.getInstance().Login_GET(url, ISBINDQQ_CODE, null, DecorateLoginActivity.this);
                    break;
            }
        }
    };

    //======================用于接收微信登录的回调信息========================
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The error action only shows a toast. The success action carries the WeChat auth code
            // in the "code" extra, which is URL-encoded and traded at WeChat's oauth2 access_token
            // endpoint; the reply returns as WEICHAT_LOGIN_CODE, and isWeiChatLogin is left for
            // onResume to clear.
            if (intent.getAction().equals("WxLogin.err." + ProjectDisUtils.getPackName())) {
                ToastUtils.showShortCenterToast(DecorateLoginActivity.this, "微信登录失败");
            } else if (intent.getAction().equals("WxLogin.url.success." + ProjectDisUtils.getPackName())) {
                HttpCilentManager.getInstance().volleyStringRequest_GET("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                        + "&secret=" + APP_Secret
                        + "&code=" + Uri.encode(intent.getStringExtra("code"))
                        + "&grant_type=authorization_code", WEICHAT_LOGIN_CODE, DecorateLoginActivity.this);
            }
        }
    };


}
