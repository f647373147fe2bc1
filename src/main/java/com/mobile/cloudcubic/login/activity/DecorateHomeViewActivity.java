package com.mobile.cloudcubic.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 功能描述:装企版入口页：登录、注册，或以游客身份进入首页
 */
public class DecorateHomeViewActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.login_decorate_homeview_layout);
        ImageView bgImg = (ImageView) findViewById(R.id.iv_home_bg);
        bgImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.home_page));
        ((TextView) findViewById(R.id.tv_welcome)).setText("欢迎使用" + getResources().getString(R.string.activity_name));
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_visit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                Intent login = new Intent(this, DecorateLoginActivity.class);
                login.putExtra("loginEntrance", 1);
                startActivity(login);
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, DecorateRegisterActivity.class));
                break;
            case R.id.tv_visit:
                // 游客进入首页
                startActivity(new Intent(this, DecorationMainActivity.class));
                finish();
                break;
        }
    }
}
