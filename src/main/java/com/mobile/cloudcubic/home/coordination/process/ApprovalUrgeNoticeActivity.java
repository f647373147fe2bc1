/*
 * Shows the reminder ("urge") state for one approval request and lets the user send a reminder. On
 * creation, the screen requests getworkflowremind for requestId with tag 355. getBind then sets
 * the send button from the returned status and refills the record list. The SMS row switches
 * issendmsg between 0 and 1. The send button posts createworkflowremind with tag 20872, but only
 * while status is 0. When that request returns status 200, the message is toasted and the same
 * state is fetched again, so the button and the list show the new reminder. Failures of either
 * request are passed to Config.setRequestFailure.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalUrgeNoticeAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 催办通知
 */
public class ApprovalUrgeNoticeActivity extends BaseActivity implements View.OnClickListener {
    private TextView mApprovalTypeTx;
    private TextView mApprovalNameTx;
    private TextView mRecipientTx;
    private TextView mSendModeTx;
    private LinearLayout mSendRecordLinear;
    private LinearLayout mSysSendSmsLinear;
    private View mSysSendSmsView;
    private Button mSendNoticeBtn;
    private ListViewScroll mUrgeRecordList;

    /**
     * Shared with mAdapter by reference; getBind clears and refills this list and then notifies
     * the adapter.
     */
    private List<FlowItem> mList = new ArrayList<>();
    private ApprovalUrgeNoticeAdapter mAdapter;
    /**
     * Used in both the fetch URL and the send URL.
     */
    private String requestId; //审批编号
    private int reminduser;
    private int remindusertype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        requestId = getIntent().getStringExtra("requestId");
        // The recipient sent as reminduser; 0 when the extra is absent.
        reminduser = getIntent().getIntExtra("auditUserId", 0);
        // Sent as remindusertype; 0 when the extra is absent.
        remindusertype = getIntent().getIntExtra("userListType", 0);

        mApprovalTypeTx = (TextView) findViewById(R.id.approval_type_tx);
        mApprovalNameTx = (TextView) findViewById(R.id.approval_name_tx);
        mRecipientTx = (TextView) findViewById(R.id.recipient_tx);
        mSendModeTx = (TextView) findViewById(R.id.send_mode_tx);
        mSendRecordLinear = (LinearLayout) findViewById(R.id.send_record_linear);
        mSysSendSmsLinear = (LinearLayout) findViewById(R.id.sys_send_sms_linear);
        mSysSendSmsLinear.setOnClickListener(this);
        mSysSendSmsView = findViewById(R.id.sys_send_sms_view);
        mSendNoticeBtn = (Button) findViewById(R.id.send_notice_btn);
        mSendNoticeBtn.setOnClickListener(this);
        mUrgeRecordList = (ListViewScroll) findViewById(R.id.urge_record_list);
        ScrollConstants.setListViewEmpty(mUrgeRecordList, this);
        mAdapter = new ApprovalUrgeNoticeAdapter(this, mList, R.layout.home_coordination_process_approval_urgenotice_item);
        mUrgeRecordList.setAdapter(mAdapter);

        mApprovalTypeTx.setText(getIntent().getStringExtra("userName"));
        mApprovalNameTx.setText(getIntent().getStringExtra("userName"));
        mRecipientTx.setText(getIntent().getStringExtra("userName"));

        // The dialog is hidden again in onSuccess or onFailure, whichever answers.
        setLoadingDiaLog(true);
        // Tag 355 tells onSuccess to route the response to getBind.
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=getworkflowremind&myWorkFlow=" + requestId,
                355, ApprovalUrgeNoticeActivity.this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_urgenotice_activity);
    }

    @Override
    protected String setTitleString() {
        return "催办通知";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 355) {
            getBind(result);
        } else if (tag == 20872) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // Only status 200 counts as sent; any other status just toasts the server message and
            // keeps the current state.
            if (jsonobj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(ApprovalUrgeNoticeActivity.this, jsonobj.getString("msg"));
                // Refetches with tag 355 so the status and record list reflect the reminder just
                // created.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=getworkflowremind&myWorkFlow=" + requestId,
                        355, ApprovalUrgeNoticeActivity.this);
            } else ToastUtils.showShortCenterToast(ApprovalUrgeNoticeActivity.this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(ApprovalUrgeNoticeActivity.this, error);
    }

    public void getBind(String result) {
        JSONObject jsonobj = Utils.jsonIsTrue(result);

        // On a status other than 200, nothing on screen changes except the alert with the server
        // message.
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            // Kept in a field because onClick only sends while it is 0.
            status = data.getIntValue("status");
            if (status == 0) {
                mSendNoticeBtn.setVisibility(View.VISIBLE);
                mSendNoticeBtn.setText("发送");
                mSendNoticeBtn.setTextColor(getResources().getColor(R.color.white));
                mSendNoticeBtn.setBackgroundResource(R.drawable.munifameblue);
            } else if (status == 1) {
                mSendNoticeBtn.setVisibility(View.VISIBLE);
                mSendNoticeBtn.setText("催办已发送，请耐心等候");
                mSendNoticeBtn.setTextColor(getResources().getColor(R.color.wuse37));
                mSendNoticeBtn.setBackgroundResource(R.drawable.munifame_blue_light);
            } else if (status == 2) {
                mSendNoticeBtn.setVisibility(View.GONE);
                mSendRecordLinear.setVisibility(View.GONE);
            }

            // Cleared first so that a refetch after sending replaces the rows instead of appending
            // duplicates.
            mList.clear();
            JSONArray row = JSON.parseArray(data.getString("rows"));
            // A missing rows array leaves the list empty, but the adapter is still notified.
            if (row != null) {

                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    // Rows that do not parse to an object are skipped, so list positions follow
                    // only the valid rows.
                    if (obj != null) {
                        FlowItem entity = new FlowItem();
                        // The row's content text is stored in userName, and the read state goes
                        // into isread, statusStr and readStrColor.
                        entity.userName = obj.getString("content");
                        entity.addtime = obj.getString("createdate");
                        entity.isread = obj.getIntValue("isread");
                        entity.statusStr = obj.getString("readStr");
                        entity.readStrColor = obj.getString("readStrColor");
                        mList.add(entity);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else DialogBox.alertFins(this, jsonobj.getString("msg"));
    }

    /**
     * 0 until the first response arrives; getBind overwrites it with the server's value.
     */
    private int status;
    /**
     * 0 or 1, starting at 0 on each creation; sent unchanged as the issendmsg query parameter.
     */
    private int issendmsg;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sys_send_sms_linear:
                // Each tap flips the value and its checkbox image, for example 0 to 1 with
                // selected_work, and 1 back to 0 with uncheck_work.
                if (issendmsg == 0) {
                    issendmsg = 1;
                    mSysSendSmsView.setBackgroundResource(R.drawable.selected_work);
                } else {
                    issendmsg = 0;
                    mSysSendSmsView.setBackgroundResource(R.drawable.uncheck_work);
                }

                break;

            case R.id.send_notice_btn:
                // Sends only in state 0; in states 1 and 2 the click is ignored.
                if (status == 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=createworkflowremind&myworkflow=" + requestId +
                                    "&issendmsg=" + issendmsg + "&reminduser=" + reminduser + "&remindusertype=" + remindusertype,
                            20872, ApprovalUrgeNoticeActivity.this);
                }
                break;
        }
    }
}
