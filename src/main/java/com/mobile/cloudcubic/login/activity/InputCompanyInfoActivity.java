package com.mobile.cloudcubic.login.activity;

import android.os.Bundle;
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
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:注册后填写姓名并创建企业
 * 先用注册的手机号和密码登录，再提交资料，完成后进入首页
 */
public class InputCompanyInfoActivity extends TransStatusBarActivity implements View.OnClickListener, HttpManagerIn {
    private final int LOGIN_CODE = 291;
    private final int SAVE_CODE = 20872;

    private EditText realNameEt;
    private EditText companyNameEt, companyAddressEt;
    private TextView nextTv;
    private String phoneStr;
    private String password;
    private String loginResult;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_inputcompany_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        password = getIntent().getStringExtra("password");
        realNameEt = (EditText) findViewById(R.id.et_real_name);
        companyNameEt = (EditText) findViewById(R.id.et_company_name);
        companyAddressEt = (EditText) findViewById(R.id.et_company_address);
        nextTv = (TextView) findViewById(R.id.tv_next);
        nextTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            if (TextUtils.isEmpty(realNameEt.getText().toString().trim())) {
                ToastUtils.showShortToast(this, "请输入真实姓名");
                return;
            }
            if (TextUtils.isEmpty(companyNameEt.getText().toString().trim())) {
                ToastUtils.showShortToast(this, "公司名称不能为空");
                return;
            }
            if (TextUtils.isEmpty(companyAddressEt.getText().toString().trim())) {
                ToastUtils.showShortToast(this, "公司地址不能为空");
                return;
            }
            setLoadingContent("正在提交中");
            setLoadingDiaLog(true);
            Utils.sethost(phoneStr);
            String url = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + phoneStr
                    + "&date=" + new Date().getTime();
            Map<String, String> loginMap = LoginUtils.getLoginFromModel(this);
            loginMap.put("newpass", password);
            HttpCilentManager.getInstance().Login_GET(url, LOGIN_CODE, loginMap, this);
        }
    }

    @Override
    protected String setTitleName() {
        return "创建企业";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == LOGIN_CODE) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                return;
            }
            loginResult = result;
            LoginUtils.putPassword(getSharedPreferences("cloudcubic", MODE_PRIVATE).edit(), password).commit();
            Map<String, String> userMap = new HashMap<>();
            userMap.put("realname", realNameEt.getText().toString().trim());
            HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/UsersInfo.ashx?action=updateuserinfo", 0, userMap, this);
            Map<String, String> map = new HashMap<>();
            map.put("companyname", companyNameEt.getText().toString().trim());
            map.put("signature", "");
            map.put("mobile", phoneStr);
            map.put("address", companyAddressEt.getText().toString().trim());
            map.put("isonetooneservice", "0");
            map.put("userstr", "");
            HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=add", SAVE_CODE, map, this);
        } else if (code == SAVE_CODE) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                LoginUtils.loginSuccess(this, loginResult, 2, phoneStr);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }
}
