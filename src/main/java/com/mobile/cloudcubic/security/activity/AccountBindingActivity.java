package com.mobile.cloudcubic.security.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 绑定第三方账号：按传入的 wxopenid、qqopenid 显示微信与 QQ 是否已绑定
 */
public class AccountBindingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String wxopenid = getIntent().getStringExtra("wxopenid");
        String qqopenid = getIntent().getStringExtra("qqopenid");
        ((TextView) findViewById(R.id.wechat_status_tx)).setText(TextUtils.isEmpty(wxopenid) ? "未绑定" : "已绑定");
        ((TextView) findViewById(R.id.qq_status_tx)).setText(TextUtils.isEmpty(qqopenid) ? "未绑定" : "已绑定");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_account_binding_main);
    }

    @Override
    protected String setTitleString() {
        return "绑定第三方账号";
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
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
