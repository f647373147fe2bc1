/*
 * Loads and shows one delay record. onCreate reads projectId, id and isFree, binds the six text
 * views, shows the approval-flow link only when isFree is 0, and requests the detail. onSuccess
 * fills the views from the response's "data" object. Tapping the flow link opens
 * ChangeApprovalProcessActivity with the same ids and type 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 延期申报详情：延期类型、节点、开始日期、天数、原因和状态；可查看审批流程(isFree 为 0 时)
 */
public class DelayDeclarationActivity extends BaseActivity implements View.OnClickListener {

    private TextView typeTx, nodeTx, beginTx, dayTx, remarkTx, statusTx;
    private int projectId;
    private int id;
    private int isFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        // Defaults to 0 when missing, so the flow link shows unless the caller passes a nonzero
        // value.
        isFree = getIntent().getIntExtra("isFree", 0);
        typeTx = (TextView) findViewById(R.id.delay_type_tx);
        nodeTx = (TextView) findViewById(R.id.delay_node_tx);
        beginTx = (TextView) findViewById(R.id.delay_begin_tx);
        dayTx = (TextView) findViewById(R.id.delay_day_tx);
        remarkTx = (TextView) findViewById(R.id.delay_remark_tx);
        statusTx = (TextView) findViewById(R.id.delay_status_tx);
        View flow = findViewById(R.id.delay_flow_tx);
        // GONE removes the link from the layout, so although its click listener is still set, it
        // cannot be tapped.
        flow.setVisibility(isFree == 0 ? View.VISIBLE : View.GONE);
        flow.setOnClickListener(this);
        setLoadingDiaLog(true);
        // Sent after the views are bound because onSuccess writes into them.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaydetail&id=" + id + "&projectId=" + projectId, 355, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delay_flow_tx) {
            Intent intent = new Intent(this, ChangeApprovalProcessActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("id", id);
            // The type passed to the approval screen is fixed at 1 for these records.
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A non-200 status shows the message and leaves the views with their layout defaults.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
            return;
        }
        // The raw result is parsed again to read "data" as its own object; a missing field gives
        // null and the method stops without touching the views.
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (data == null) {
            return;
        }
        typeTx.setText("延期类型：" + data.getString("typeName"));
        nodeTx.setText("进度节点：" + data.getString("name"));
        beginTx.setText("开始日期：" + data.getString("beginDate"));
        // getIntValue gives 0 when "day" is missing, which shows as "延期天数：0天".
        dayTx.setText("延期天数：" + data.getIntValue("day") + "天");
        remarkTx.setText("延期原因：" + data.getString("remark"));
        // The status text is shown as sent, without a prefix.
        statusTx.setText(data.getString("statusStr"));
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_delaydeclaration_activity);
    }

    @Override
    protected String setTitleString() {
        return "延期详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
