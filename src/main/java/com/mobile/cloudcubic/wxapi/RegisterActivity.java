/*
 * Turns the "data" bundle's title into DecorateRegisterActivity's mActivityType extra: "找回密码"
 * gives 1, and any other title or no bundle gives 0. The extra is written before super.onCreate so
 * the parent screen reads it.
 */
package com.mobile.cloudcubic.wxapi;

import android.os.Bundle;

import com.mobile.cloudcubic.login.activity.DecorateRegisterActivity;

/**
 * 功能描述:注册 / 找回密码（旧入口，传入 data.title）：按标题转为手机号注册页的类型后沿用该页面
 */
public class RegisterActivity extends DecorateRegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null && "找回密码".equals(data.getString("title"))) {
            getIntent().putExtra("mActivityType", 1);
        } else {
            getIntent().putExtra("mActivityType", 0);
        }
        super.onCreate(savedInstanceState);
    }
}
