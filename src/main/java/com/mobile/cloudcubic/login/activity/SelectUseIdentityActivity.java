package com.mobile.cloudcubic.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 功能描述:选择使用身份（业主 / 企业员工），选好后进入首页
 */
public class SelectUseIdentityActivity extends TransStatusBarActivity implements View.OnClickListener {
    private LinearLayout ownerLine, staffLine;
    private TextView nextTv;
    private int mChoiseType;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_select_identity_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ownerLine = (LinearLayout) findViewById(R.id.line_owner);
        staffLine = (LinearLayout) findViewById(R.id.line_staff);
        nextTv = (TextView) findViewById(R.id.tv_next);
        ownerLine.setOnClickListener(this);
        staffLine.setOnClickListener(this);
        nextTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_owner:
                mChoiseType = 1;
                ownerLine.setBackgroundColor(Color.parseColor("#BBDEFB"));
                staffLine.setBackgroundColor(Color.parseColor("#F5F5F5"));
                break;
            case R.id.line_staff:
                mChoiseType = 2;
                staffLine.setBackgroundColor(Color.parseColor("#BBDEFB"));
                ownerLine.setBackgroundColor(Color.parseColor("#F5F5F5"));
                break;
            case R.id.tv_next:
                if (mChoiseType == 0) {
                    ToastUtils.showShortToast(this, "请选择您的身份");
                } else {
                    LoginUtils.loginSuccessMain(this);
                }
                break;
        }
    }

    @Override
    protected String setTitleName() {
        return "选择身份";
    }

    @Override
    protected void backClick() {
        finish();
    }
}
