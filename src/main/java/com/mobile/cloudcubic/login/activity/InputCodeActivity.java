package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Date;
import java.util.Map;

/**
 * 功能描述:输入短信验证码
 * mActivityType 0 注册，1 找回密码，2 绑定QQ，3 绑定微信，4 短信快捷登录，5 需验证码的密码登录
 */
public class InputCodeActivity extends TransStatusBarActivity implements View.OnClickListener, HttpManagerIn {
    private final int GETCODE_CODE = 292;
    private final int LOGIN_CODE = 291;

    private TextView phoneTipTv, getCodeTv, nextTv;
    private EditText codeEt;
    private String phoneStr;
    private String password;
    private int mActivityType;
    private CountDownTimer mTimer;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_inputcode_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        password = getIntent().getStringExtra("password");
        mActivityType = getIntent().getIntExtra("mActivityType", 0);
        phoneTipTv = (TextView) findViewById(R.id.tv_phone_tip);
        codeEt = (EditText) findViewById(R.id.et_code);
        getCodeTv = (TextView) findViewById(R.id.tv_get_code);
        nextTv = (TextView) findViewById(R.id.tv_next);
        phoneTipTv.setText("验证码已发送至 " + phoneStr);
        getCodeTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        // 上一页已发送验证码；服务器返回的剩余秒数优先
        int time = getIntent().getIntExtra("time", 60);
        startCountDown(time > 0 ? time : 60);
    }

    private void startCountDown(int seconds) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        getCodeTv.setEnabled(false);
        mTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeTv.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                getCodeTv.setEnabled(true);
                getCodeTv.setText("重新获取");
            }
        };
        mTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                setLoadingDiaLog(true);
                Utils.sethost(phoneStr);
                HttpCilentManager.getInstance().GETCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phoneStr, GETCODE_CODE, this);
                break;
            case R.id.tv_next:
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                    return;
                }
                next(code);
                break;
        }
    }

    private void next(String code) {
        if (mActivityType == 0) {
            Intent intent = new Intent(this, InputPassWordActivity.class);
            intent.putExtra("phoneStr", phoneStr);
            intent.putExtra("code", code);
            startActivity(intent);
        } else if (mActivityType == 1 || mActivityType == 2 || mActivityType == 3) {
            Intent intent = new Intent(this, InputNewsPassWordActivity.class);
            intent.putExtra("phoneStr", phoneStr);
            intent.putExtra("mActivityType", mActivityType);
            intent.putExtra("code", code);
            startActivity(intent);
        } else if (mActivityType == 4) {
            setLoadingContent("正在登录中");
            setLoadingDiaLog(true);
            Utils.sethost(phoneStr);
            String url = "/mobileHandle/users/UsersInfo.ashx?action=quickLogin&mobile=" + phoneStr + "&mobilecode=" + code;
            HttpCilentManager.getInstance().Login_GET(url, LOGIN_CODE, LoginUtils.getLoginFromModel(this), this);
        } else if (mActivityType == 5) {
            setLoadingContent("正在登录中");
            setLoadingDiaLog(true);
            Utils.sethost(phoneStr);
            String url = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + phoneStr
                    + "&mobilecode=" + code + "&date=" + new Date().getTime();
            Map<String, String> loginMap = LoginUtils.getLoginFromModel(this);
            loginMap.put("newpass", password);
            HttpCilentManager.getInstance().Login_GET(url, LOGIN_CODE, loginMap, this);
        }
    }

    @Override
    protected String setTitleName() {
        return "请输入验证码";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == GETCODE_CODE) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                startCountDown(60);
            } else if (jsonObject.getIntValue("seconde") > 0) {
                startCountDown(jsonObject.getIntValue("seconde"));
            }
            ToastUtils.showShortToast(this, jsonObject.getString("msg"));
        } else if (code == LOGIN_CODE) {
            if (mActivityType == 5 && Utils.jsonIsTrue(result).getIntValue("status") == 200) {
                LoginUtils.putPassword(getSharedPreferences("cloudcubic", MODE_PRIVATE).edit(), password).commit();
            }
            LoginUtils.loginSuccess(this, result, 2, phoneStr);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
