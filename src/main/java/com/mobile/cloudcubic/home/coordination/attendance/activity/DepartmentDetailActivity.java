/*
 * Static detail screen that shows a fixed layout under a fixed title. It takes no input, makes no
 * requests and closes on back, and its network callbacks and right-hand action are empty.
 */
package com.mobile.cloudcubic.home.coordination.attendance.activity;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 部门详情（设备分类列表点击进入，不带参数）
 */
public class DepartmentDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with SysApplication after the base class has run its own create steps.
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_departmentdetail_activity);
    }

    @Override
    protected String setTitleString() {
        return "部门详情";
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
