/*
 * Records a customer's arrival at the store. onCreate reads the customer, report and type ids plus
 * the current service and designer names from the Intent, and the user then picks an arrival time
 * and, through XZPersonnelActivity (request 16), a service person or designer. Submitting posts an
 * edit request with code 732. When the "submit and make valid" button was used, a successful 732
 * chains a GET with code 563 that turns the customer valid, and the loading dialog stays up across
 * both calls. On final success the screen posts "ArrivalCustomerList" on EventBus and closes
 * through alertFins.
 */
package com.mobile.cloudcubic.home.customer.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

import java.util.HashMap;

import io.rong.eventbus.EventBus;

/**
 * 类描述：客户到店（填写到店时间、客服、设计师，提交到店；非签单客户可同时转有效）
 * 传入：projectId 客户id，treasureId 报备id，custTypeInt 客户类型，reportService、reportDesign 已报备的客服和设计师，isReach 是否已到店
 */
public class ReportArrivalActivity extends BaseActivity implements View.OnClickListener {
    private TextView mCheckTime, mServiceTx, mDesignTx;
    /**
     * isReach is the flag passed in by the caller; submit sends its inverse, not the value itself.
     */
    private int projectId, treasureId, custTypeInt, isReach;
    /**
     * Must be set before choosePerson, because onActivityResult reads it to decide whether the
     * picked id and name go to the service fields or the designer fields.
     */
    private int checkSend;//1 选客服 2 选设计师
    /**
     * Stay empty until a person is picked here. The names shown from reportService and
     * reportDesign do not fill them, so an unpicked role is submitted as an empty id.
     */
    private String mSeriveId = "", mDesignId = "";
    /**
     * Saved at submit time so that onSuccess, after the 732 response, knows whether to chain the
     * 563 request.
     */
    private boolean toValid;//提交后是否转有效

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_report_arrival_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        treasureId = getIntent().getIntExtra("treasureId", 0);
        custTypeInt = getIntent().getIntExtra("custTypeInt", 0);
        isReach = getIntent().getIntExtra("isReach", 0);
        LinearLayout checkTimeLinear = (LinearLayout) findViewById(R.id.check_time_linear);
        mCheckTime = (TextView) findViewById(R.id.check_time);
        LinearLayout serviceLinear = (LinearLayout) findViewById(R.id.service_linear);
        mServiceTx = (TextView) findViewById(R.id.service_tx);
        LinearLayout designLinear = (LinearLayout) findViewById(R.id.design_linear);
        mDesignTx = (TextView) findViewById(R.id.design_tx);
        ((TextView) findViewById(R.id.custom_service_tx)).setText(Utils.getCustomName(this, "custom_params_serviceStr"));
        ((TextView) findViewById(R.id.custom_design_tx)).setText(Utils.getCustomName(this, "custom_params_designStr"));
        mServiceTx.setText(getIntent().getStringExtra("reportService"));
        mDesignTx.setText(getIntent().getStringExtra("reportDesign"));
        TextView submitTx = (TextView) findViewById(R.id.submit_tx);
        TextView submitValidTx = (TextView) findViewById(R.id.submit_valid_tx);
        View validView = findViewById(R.id.valid_view);
        //签单客户不再转有效
        if (custTypeInt == 3) {
            // The divider and the button are both hidden, so submit(true) cannot be triggered for
            // custTypeInt 3.
            validView.setVisibility(View.GONE);
            submitValidTx.setVisibility(View.GONE);
        }
        findViewById(R.id.cancel_tx).setOnClickListener(this);
        checkTimeLinear.setOnClickListener(this);
        serviceLinear.setOnClickListener(this);
        designLinear.setOnClickListener(this);
        submitTx.setOnClickListener(this);
        submitValidTx.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_time_linear://选择到店时间
                // The picked date string goes straight into mCheckTime, which is the only field
                // submit requires.
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String date) {
                        mCheckTime.setText(date);
                    }
                }).show();
                break;
            case R.id.service_linear:
                checkSend = 1;
                choosePerson();
                break;
            case R.id.design_linear:
                checkSend = 2;
                choosePerson();
                break;
            case R.id.cancel_tx:
                finish();
                break;
            case R.id.submit_tx:
                submit(false);
                break;
            case R.id.submit_valid_tx:
                submit(true);
                break;
        }
    }

    /**
     * Opens the personnel picker for a single choice (num 1) scoped to this project; the result
     * comes back in onActivityResult under request code 16.
     */
    private void choosePerson() {
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        Bundle data = new Bundle();
        data.putInt("num", 1);
        data.putInt("id", projectId);
        intent.putExtra("data", data);
        startActivityForResult(intent, 16);
    }

    private void submit(boolean valid) {
        // Without an arrival time the method returns before setting toValid or showing the loading
        // dialog, so nothing is sent.
        if (TextUtils.isEmpty(mCheckTime.getText().toString())) {
            ToastUtils.showShortCenterToast(this, "请选择到店时间");
            return;
        }
        toValid = valid;
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("treasureId", treasureId + "");
        // Sends the opposite of the incoming flag: an isReach of 1 sends "0", and any other value,
        // including the default 0, sends "1".
        map.put("isReach", isReach == 1 ? "0" : "1");
        map.put("reachDateTime", mCheckTime.getText().toString());
        map.put("serviceId", mSeriveId);
        map.put("designerId", mDesignId);
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + projectId, 732, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 16 with result code 256 and non-null data is applied; any other result
        // leaves the previous ids and labels as they were.
        if (requestCode == 16 && resultCode == 256 && data != null) {
            if (checkSend == 1) {
                mSeriveId = data.getStringExtra("addId");
                mServiceTx.setText(data.getStringExtra("addName"));
            } else if (checkSend == 2) {
                mDesignId = data.getStringExtra("addId");
                mDesignTx.setText(data.getStringExtra("addName"));
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (code == 732) {
            if (jsonobj.getIntValue("status") == 200) {
                // The loading dialog is left showing here because the 563 request follows; it is
                // dismissed in the 563 branch or in onFailure.
                if (toValid) {
                    //到店后转有效客户
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectId + "&action=youxiao", 563, this);
                } else {
                    setLoadingDiaLog(false);
                    // This EventBus string event is posted on both success paths, after a plain
                    // submit and after the valid conversion.
                    EventBus.getDefault().post("ArrivalCustomerList");
                    DialogBox.alertFins(this, jsonobj.getString("msg"));
                }
            } else {
                setLoadingDiaLog(false);
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 563) {
            setLoadingDiaLog(false);
            if (jsonobj.getIntValue("status") == 200) {
                EventBus.getDefault().post("ArrivalCustomerList");
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // This handles failures of both requests. If 563 fails after 732 succeeded, the arrival
        // stays recorded but the customer is not made valid, and the screen remains open.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "客户到店";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
