/*
 * Shows the detail of one message to one recipient: title, sender, receiver, content, send time
 * and a result stamp. onCreate builds the views and then posts the smsId extra to the
 * getsolosmsdetail action. onSuccess fills the text fields from the data object and picks the
 * stamp image from its status. On failure the loading dialog is closed and the error goes to
 * Config.setRequestFailure.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;

/**
 * 单条短信详情
 */
public class SingleStaticDetailActitvity extends BaseActivity {

    private TextView ttileTv, sendNameTv, smsContentTv, timeTv, receiverTv;
    /**
     * Taken from the launching Intent, defaulting to 1 when the extra is missing, and sent as the
     * id form field.
     */
    private int smsId;
    private int type;
    private ImageView resultIv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_single_static_detail);
        smsId = getIntent().getIntExtra("smsId", 1);
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + smsId);
        // Issued after initView, so the views exist when the reply fills them.
        _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=getsolosmsdetail", 732, map, this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ttileTv = (TextView) findViewById(R.id.tv_title);
        sendNameTv = (TextView) findViewById(R.id.tv_send_name);
        smsContentTv = (TextView) findViewById(R.id.tv_sms_content);
        timeTv = (TextView) findViewById(R.id.tv_time);
        receiverTv = (TextView) findViewById(R.id.tv_receiver_name);
        resultIv = (ImageView) findViewById(R.id.iv_result);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        com.alibaba.fastjson.JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // This is the status of the response envelope; the data object carries its own status
        // field, read further down.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            com.alibaba.fastjson.JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            ttileTv.setText(jsonObject.getString("title"));
            sendNameTv.setText(jsonObject.getString("sendUserName"));
            receiverTv.setText(jsonObject.getString("getdUserName"));
            smsContentTv.setText(jsonObject.getString("context"));
            timeTv.setText(jsonObject.getString("add_time"));
            int ints = jsonObject.getIntValue("status");
            // Data status 0 and 2 share the audit stamp, and 1 shows the success stamp. Any other
            // value, such as 3 or -1, shows the fail stamp. A missing status reads as 0 through
            // getIntValue and so shows the audit stamp.
            switch (ints){
                case 0:
                case 2:
                    resultIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_audit_stamp_nor));
                    break;
                case 1:
                    resultIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_success_stamp_nor));
                    break;
                default:
                    resultIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_fail_stamp_nor));
                    break;

            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "短信详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
}
