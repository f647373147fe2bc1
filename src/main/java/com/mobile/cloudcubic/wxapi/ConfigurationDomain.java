/*
 * Lets a person set a private server address. On create it fills the field and checkbox from the
 * "cloudiomain" preferences. On save it checks the address when the box is ticked, strips trailing
 * slashes and writes "diomain" and "isdio". It then sets Utils.host to the address or calls
 * Utils.sethost("") before closing.
 */
package com.mobile.cloudcubic.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 功能描述:配置服务器地址（私有部署），保存在 cloudiomain：diomain 地址，isdio 是否启用
 */
public class ConfigurationDomain extends BaseActivity implements View.OnClickListener {
    private EditText mDomainEdit;
    private CheckBox mDomainCheck;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.wxapi_configuration_domain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mDomainEdit = (EditText) findViewById(R.id.domain_edit);
        mDomainCheck = (CheckBox) findViewById(R.id.domain_check);
        findViewById(R.id.domain_save_btn).setOnClickListener(this);
        SharedPreferences sharepage = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
        mDomainEdit.setText(sharepage.getString("diomain", ""));
        mDomainCheck.setChecked(sharepage.getBoolean("isdio", false));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.domain_save_btn) {
            String domain = mDomainEdit.getText().toString().trim();
            // The check runs only when the box is ticked; an unticked box saves any text. A
            // rejected address shows the toast and keeps the screen open.
            if (mDomainCheck.isChecked() && !Utils.mIncluteDomainUrl(domain)) {
                ToastUtils.showShortToast(this, "请填写以 http:// 或 https:// 开头的地址");
                return;
            }
            while (domain.endsWith("/")) {
                domain = domain.substring(0, domain.length() - 1);
            }
            SharedPreferences.Editor editor = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).edit();
            editor.putString("diomain", domain);
            // Enabled only when the box is ticked and the text is non-empty after trimming; an
            // address made only of slashes ends up empty and is saved as disabled.
            editor.putBoolean("isdio", mDomainCheck.isChecked() && !TextUtils.isEmpty(domain));
            // commit writes synchronously, so the values are stored before the screen finishes.
            editor.commit();
            // Uses the same condition as the saved flag, so the host held in memory matches what
            // was stored.
            if (mDomainCheck.isChecked() && !TextUtils.isEmpty(domain)) {
                Utils.host = domain;
            } else {
                Utils.sethost("");
            }
            ToastUtils.showShortToast(this, "保存成功");
            finish();
        }
    }

    @Override
    protected String setTitleString() {
        return "服务器地址";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
