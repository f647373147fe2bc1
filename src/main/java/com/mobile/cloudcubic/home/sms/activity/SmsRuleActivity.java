/*
 * Loads the SMS usage rules with a single GET when the screen opens. A reply with status 200 fills
 * the title and hint and adds one inflated row per rule, taking each row's text from "usecount".
 * Any other status shows the server's msg in an alert, and a transport failure goes to
 * Config.setRequestFailure.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.JustifyTextView;

/**
 * Desc 短信使用规则
 */
public class SmsRuleActivity extends BaseActivity {
    private TextView hintTv;
    private TextView shieldTv;
    private LinearLayout forbitLine;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_rule);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // Dismissed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getsmsrule", 732, this);
    }

    private void initView() {
        hintTv = (TextView) findViewById(R.id.tv_hint);
        shieldTv = (TextView) findViewById(R.id.tv_shieldtitle);
        forbitLine = (LinearLayout) findViewById(R.id.line_forbid);
    }

    @Override
    protected String setTitleString() {
        return "短信注意事项";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObj = Utils.jsonIsTrue(result);
        if (jsonObj.getIntValue("status") != 200) {
            DialogBox.alert(SmsRuleActivity.this, jsonObj.getString("msg"));
        } else {
            JSONObject dataObj = jsonObj.getJSONObject("data");
            JSONArray rowsObj = dataObj.getJSONArray("rows");
            // "shieldtitle" feeds the title view and "hint" the hint view; both come from the same
            // data object as rows.
            shieldTv.setText(dataObj.getString("shieldtitle"));
            hintTv.setText(dataObj.getString("hint"));
            // Rows are appended to forbitLine without clearing it, which is safe only because
            // onCreate sends the request once. Two rules in rows give two added item views.
            for (int i = 0; i < rowsObj.size(); i++) {
                JSONObject contObj = rowsObj.getJSONObject(i);
                View v = LayoutInflater.from(SmsRuleActivity.this).inflate(R.layout.home_sms_rule_item, null);
                JustifyTextView tv = (JustifyTextView) v.findViewById(R.id.tv);
                tv.setText(contObj.getString("usecount"));
                forbitLine.addView(v);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(SmsRuleActivity.this, obj);
    }

}
