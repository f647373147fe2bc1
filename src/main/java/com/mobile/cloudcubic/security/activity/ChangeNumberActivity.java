package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 更换手机号：显示当前绑定的号码，点按钮去输入新号码
 */
public class ChangeNumberActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.current_number_tx)).setText("当前绑定的手机号：" + Utils.getUsername(this));
        findViewById(R.id.change_number_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_change_number_main);
    }

    @Override
    protected String setTitleString() {
        return "更换手机号";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_number_btn) {
            Intent intent = new Intent(this, InputNewNumberActivity.class);
            intent.putExtra("titleNameType", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
