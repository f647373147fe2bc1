/*
 * Acts as the entry screen for template settings, with one row for the design progress template
 * and one for the construction progress template. On open it sends the exittemplate request once
 * and, for each of scheduleTemplate and constructionTemplate, shows "未设置" when the returned id is
 * 0 and clears the label otherwise. The design row opens DesignProgressTemplateActivity and the
 * construction row opens ProgressTemplateActivity. The labels are only filled in onCreate, so they
 * stay as they are when the user returns from either screen.
 */
package com.mobile.cloudcubic.free.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.template.design.DesignProgressTemplateActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class ProgressTemplateSetActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout designLinear;
    private LinearLayout constructionLinear;
    private TextView designTx;
    private TextView constructionTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        designLinear = (LinearLayout) findViewById(R.id.design_progress_linear);
        constructionLinear = (LinearLayout) findViewById(R.id.construction_progress_linear);
        designTx = (TextView) findViewById(R.id.design_progress_tx);
        constructionTx = (TextView) findViewById(R.id.construction_progress_tx);
        designLinear.setOnClickListener(this);
        constructionLinear.setOnClickListener(this);
        setLoadingDiaLog(true);
        // Only this one request is sent, and its tag 355 is the only case onSuccess handles.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=exittemplate", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_progresstemplateset_activity);
    }

    @Override
    protected String setTitleString() {
        return "模版设置";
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
        // Hides the spinner before parsing, so the dialog also closes when the status is not 200.
        setLoadingDiaLog(false);
        switch (code) {
            case 355:
                JSONObject jsonobj = Utils.jsonIsTrue(result);
                if (jsonobj.getIntValue("status") == 200) {
                    JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                    // getIntValue gives 0 for a missing key as well, so an absent id also shows
                    // "未设置".
                    if (data.getIntValue("scheduleTemplate") == 0) {
                        //如果设计模版ID为0，设计模版未设置
                        designTx.setText("未设置");
                    } else {
                        // An empty label means a template is set; its name is not shown here.
                        designTx.setText("");
                    }

                    if (data.getIntValue("constructionTemplate") == 0) {
                        //如果施工模版ID为0，施工模版未设置
                        constructionTx.setText("未设置");
                    } else {
                        constructionTx.setText("");
                    }
                } else {
                    // On a non-200 status the labels keep their layout text and the server message
                    // is shown instead.
                    DialogBox.alert(this, jsonobj.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        // The row containers are the click targets, so tapping anywhere on a row opens its
        // template screen.
        switch (v.getId()) {
            case R.id.design_progress_linear: //设计模板
                startActivity(new Intent(this, DesignProgressTemplateActivity.class));
                break;
            case R.id.construction_progress_linear: //施工模板
                startActivity(new Intent(this, ProgressTemplateActivity.class));
                break;
        }
    }
}
