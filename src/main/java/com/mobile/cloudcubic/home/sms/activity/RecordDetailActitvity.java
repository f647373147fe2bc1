/*
 * Shows one sent SMS record and offers two follow-ups: opening per-recipient statistics and
 * sending the same message again. onCreate requests the record detail with request code 732 as
 * soon as the views are built. The resend is requested with code 20872, and onSuccess uses the
 * code to tell the two replies apart. The detail reply stores sms_id for the statistics screen.
 * The resend reply passes recipients, template and remaining count to SmsSendActivity and closes
 * this screen.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class RecordDetailActitvity extends BaseActivity implements View.OnClickListener {
    private TextView recordTv, resultTv, sendNameTv, smsContentTv, timeTv, typeTv, classifyTv, textlengthTv, receiverCountTv;
    private RelativeLayout sendAgainReal;
    /**
     * Record id from the launching Intent, -1 if absent; used for both the detail request and the
     * resend request.
     */
    private int id;
    /**
     * SMS id taken from the detail reply and handed to SmsStaticsDetailActivity; it stays null
     * until that reply arrives.
     */
    private String smsId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_record_detail);
        id = getIntent().getIntExtra("id", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        // Sent only after initView, so the views exist when onSuccess fills them.
        _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=getsmsdetail&id=" + id, 732, this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        recordTv = (TextView) findViewById(R.id.tv_record);
        resultTv = (TextView) findViewById(R.id.tv_result);
        sendNameTv = (TextView) findViewById(R.id.tv_send_name);
        smsContentTv = (TextView) findViewById(R.id.tv_sms_content);
        timeTv = (TextView) findViewById(R.id.tv_time);
        typeTv = (TextView) findViewById(R.id.tv_type);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        textlengthTv = (TextView) findViewById(R.id.tv_text_length);
        receiverCountTv = (TextView) findViewById(R.id.tv_receiver_count);
        sendAgainReal = (RelativeLayout) findViewById(R.id.real_send_again);

        recordTv.setOnClickListener(this);
        sendAgainReal.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        com.alibaba.fastjson.JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Shared by both requests: any non-200 status shows the server message and leaves the
        // screen as it is.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            if (code == 732) {
                com.alibaba.fastjson.JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                smsId = jsonObject.getString("sms_id");
                resultTv.setText(jsonObject.getString("title"));
                sendNameTv.setText(jsonObject.getString("personnelName"));
                smsContentTv.setText(jsonObject.getString("context"));
                timeTv.setText(jsonObject.getString("time"));
                typeTv.setText(jsonObject.getString("typestr"));
                classifyTv.setText(jsonObject.getString("name"));
                // Counts are formatted into labels: getcount 3 gives "共3位收信人", and fontcount 45
                // gives "45字".
                receiverCountTv.setText("共" + jsonObject.getIntValue("getcount") + "位收信人");
                textlengthTv.setText(jsonObject.getIntValue("fontcount") + "字");
            } else if (code == 20872) {
                // The resend passes everything SmsSendActivity needs through extras, with type 1.
                // finish() then takes this detail screen off the back stack.
                Intent sendIntent = new Intent(this, SmsSendActivity.class);
                com.alibaba.fastjson.JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                sendIntent.putExtra("type", 1);
                sendIntent.putExtra("getsmsman", jsonObject.getString("getsmsman"));
                sendIntent.putExtra("getsmsmobiles", jsonObject.getString("getsmsmobiles"));
                sendIntent.putExtra("smstempid", jsonObject.getString("smstempid"));
                sendIntent.putExtra("smsSurplus", jsonObject.getIntValue("smscount"));
                sendIntent.putExtra("smstempname", jsonObject.getString("smstempname"));
                sendIntent.putExtra("contentStr", jsonObject.getString("content"));
                startActivity(sendIntent);
                finish();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record:
                Intent intent = new Intent(this, SmsStaticsDetailActivity.class);
                // If tapped before the detail reply arrives, this extra carries null.
                intent.putExtra("smsId", smsId);
                startActivity(intent);
                break;
            case R.id.real_send_again:
                setLoadingDiaLog(true);
                // Uses the record id, not smsId, and code 20872 so that onSuccess routes the reply
                // to the resend branch.
                _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=txsendagin&id=" + id, 20872, this);
                break;
        }
    }
}
