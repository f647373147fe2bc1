/*
 * Shows one labor-cost approval record. On creation it requests the workflow for the order id and
 * project id taken from the launching Intent. onSuccess then fills in the amount, the account name
 * and the approval nodes listed by the RecyclerView, and uses the same reply to show or hide the
 * urge and undo buttons and their bottom bar. Urging opens another screen with the workflow id and
 * the first node marked audited. Undo asks for confirmation and then sends a delete request;
 * request codes 732 and 20872 tell the two replies apart. requestId is set only by the load reply,
 * so both buttons depend on it having arrived.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalUrgeNoticeActivity;
import com.mobile.cloudcubic.home.material.laborcost.adapter.AuditAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.AuditInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.ArrayList;

/**
 * 人工成本审批列表详情
 */

public class ApproveDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView spendTv, orderTv;
    private RecyclerView auditRecyv;
    private AuditAdapter auditAdapter;
    /**
     * Shared with the adapter by reference, so rows appended here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<AuditInfo> auditList = new ArrayList<>();
    /**
     * isMyRecord and isShowReturn come from the load reply, and a value of 1 shows the urge or
     * undo button respectively.
     */
    private int id, projectId, isMyRecord, isShowReturn;
    private LinearLayout mBottomOperationLinear, mApprovalUrgeLinear, undoLinear;
    /**
     * The workflow id read from "myWorkFlow"; it stays null until the load reply succeeds, and
     * both buttons send it as-is.
     */
    private String requestId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_approve_detail);
        // Both extras fall back to 0 when absent, and the 0 is still sent in the request URL.
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        spendTv = findViewById(R.id.tv_spend);
        orderTv = findViewById(R.id.tv_order);
        auditRecyv = findViewById(R.id.recyv_audit);
        auditRecyv.setLayoutManager(new LinearLayoutManager(this));
        auditAdapter = new AuditAdapter(this, auditList);
        auditRecyv.setAdapter(auditAdapter);

        //底部审批催办控件
        mBottomOperationLinear = findViewById(R.id.bottom_operation_linear);
        mApprovalUrgeLinear = findViewById(R.id.approval_urge_linear);
        undoLinear = findViewById(R.id.approval_undo_linear);
        mApprovalUrgeLinear.setOnClickListener(this);
        undoLinear.setOnClickListener(this);

        // The loading dialog is closed in both onSuccess and onFailure, whichever reply comes
        // back.
        setLoadingDiaLog(true);
        // Code 732 routes the reply to the branch that fills the amount, account name and node
        // list.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=checkgrgfworkflow&orderId="
                + id + "&projectid=" + projectId, 732, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.approval_urge_linear:
                Intent  urgeintent = new Intent(this, ApprovalUrgeNoticeActivity.class);
                urgeintent.putExtra("requestId", requestId);
                // Takes the first node whose audit flag is 1 and stops there; if no node matches,
                // the intent carries only requestId.
                for(int i = 0; i < auditList.size(); i++){
                    if(auditList.get(i).audit == 1){
                        urgeintent.putExtra("userName",auditList.get(i).name);
                        urgeintent.putExtra("auditUserId",auditList.get(i).auditUserId);
                        urgeintent.putExtra("userListType",auditList.get(i).userListType);
                        break;
                    }
                }

                startActivity(urgeintent);
                break;
            case R.id.approval_undo_linear:
                //撤回操作
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要撤销该审批？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Code 20872 routes the reply to the branch that shows the server
                                // message through alertFins.
                                _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=delete&workId=" + requestId, 20872, ApproveDetailActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "审批详情";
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
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A non-200 status only shows the server message, for either request code, and leaves the
        // screen unchanged.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(ApproveDetailActivity.this, jsonIsTrue.getString("msg"));
        } else {
            if(code == 732){
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                requestId = jsonObject.getString("myWorkFlow");
                isMyRecord = jsonObject.getIntValue("isSelfFlow");
                isShowReturn = jsonObject.getIntValue("isShowReturn");
                //判断底部是否隐藏
                if (isMyRecord == 1 )
                    //2.进行催办判断，显示催办
                    mApprovalUrgeLinear.setVisibility(View.VISIBLE);
                else
                    mApprovalUrgeLinear.setVisibility(View.GONE);
                //3.进行判断，如果可以撤销显示撤销
                if (isShowReturn == 1)
                    undoLinear.setVisibility(View.VISIBLE);
                else
                    undoLinear.setVisibility(View.GONE);
                //4.判断底部，如果隐藏则都隐藏
                if (isMyRecord == 0 && isShowReturn == 0) {
                    // The bar is hidden only when both flags are exactly 0. For example,
                    // isMyRecord 1 and isShowReturn 0 shows the bar with only the urge button. A
                    // flag such as 2 hides both buttons but keeps the bar visible.
                    mBottomOperationLinear.setVisibility(View.GONE);
                } else {
                    mBottomOperationLinear.setVisibility(View.VISIBLE);
                }
                JSONArray jsonArray = jsonObject.getJSONArray("flowRows");
                spendTv.setText(jsonObject.getString("amount"));
                orderTv.setText(jsonObject.getString("accountsName"));
                // A reply without "flowRows" leaves the list and adapter untouched.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        AuditInfo info = new AuditInfo();
                        info.title = object.getString("NodeName");
                        // isCurrentNode is kept in status, separate from the isAudit flag that the
                        // urge button searches on.
                        info.status = object.getIntValue("isCurrentNode");
                        info.audit = object.getIntValue("isAudit");
                        info.auditUserId = object.getIntValue("auditUserId");
                        info.userListType = object.getIntValue("userListType");
                        info.name = object.getString("userName");
                        info.time = object.getString("auditTime");
                        String resultStr = object.getString("ApprovalIdea");
                        if (!TextUtils.isEmpty(resultStr)) {
                            // Splits the idea text at a '[' and a later ']'; without them the whole
                            // text becomes the remark. For example,
                            // "[Agree]looks fine" gives result "[Agree]" and remark "looks fine".
                            // Text before the '[' is dropped.
                            int start = resultStr.indexOf("["), end = resultStr.indexOf("]");
                            if (start >= 0 && end > start) {
                                String infoResult = resultStr.substring(start, end + 1);
                                info.result = infoResult;
                                info.remark = resultStr.substring(end + 1, resultStr.length());
                            } else {
                                info.remark = resultStr;
                            }
                        }
                        // Rows are appended without clearing first, so each successful 732 reply
                        // adds its nodes after any already shown.
                        auditList.add(info);
                    }
                    auditAdapter.notifyDataSetChanged();
                }
            }else if(code == 20872){
                // Only the server message and the fixed string "WorkerCostDetail" are passed on;
                // the list is not reloaded here.
                DialogBox.alertFins(this,jsonIsTrue.getString("msg"),"WorkerCostDetail");
            }

        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        // Every failure, for either request code, shows the same short toast with no retry.
        ToastUtils.showShortToast(ApproveDetailActivity.this, Config.RequestFailure);
    }
}
