/*
 * Shows one reward-or-penalty record and drives its approval actions. onCreate reads the record
 * and project ids from the intent, registers a receiver for the "project_Inspection" action,
 * builds the views and sends the detail GET. onSuccess routes each reply by request code (357
 * detail, 20872 submit, 732 delete), and getDateList fills the text fields, image grid and opinion
 * list from the detail data. getDateList then hides every bottom button and re-shows a subset
 * chosen by the record status together with the server's per-action permission flags. Clicks open
 * the edit, reject, audit or flow-chart screens, or send submit and delete requests; a successful
 * submit reloads the record and a successful delete closes the screen.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

//赏罚详情
@SuppressLint("HandlerLeak")
public class RewardDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    private DesignImgItemAdapter mGridAdapter;
    private PullToRefreshScrollView mScrollView;
    private TextView moneyHintTx, mCreateDate, mMoneyDate;
    private TextView mReceivableMoney, mPaidMoney, mEventTx;
    private TextView mToPayForInfo, mTopayforContent, procedureNameTx;
    private RecyclerView mRecyclerGird;
    private View mMeasureRejectIcon, mViewLine, mEditView, mExamineView;
    private RelativeLayout mMeasureRejectRela, procedureRela;
    private TextView mMeasureRejectTx, mToPayForTitleTx;
    private ListViewScroll mRejectList;
    private LinearLayout citationLiner;
    private MeasureOpinionAdapter mAdapter;
    /**
     * Handed to the adapters in initView and after that only cleared and refilled, never
     * reassigned.
     */
    private List<MeasureOpinion> rejectList = new ArrayList<>();
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private TextView citationTx, settlementStatusTx;
    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear, settlementStatusLinear;
    private TextView mEditTx, mExamineTx, mSubmitTx;
    /**
     * Record id; it starts as the intent's "id" extra and is overwritten by the "id" in each
     * detail reply, so later submit, delete and navigation use the server's value.
     */
    private int mInspectionId;
    /**
     * id holds the "projectId" extra, sent as projectid on submit and passed to child screens;
     * mTopayForStatus is the status from the last detail load, and values 0 to 4 get their own
     * handling.
     */
    private int id, mTopayForStatus;
    /**
     * Server permission flags, each compared against 1; they stay 0 until the first detail reply
     * is parsed.
     */
    private int isDelete, isEdit, isSubmit, isAudit, isUnAudit, isReject, isSubmitFlow;
    private BroadCast mBroadReceiver;
    /**
     * workFlow is sent as flowid when submitting for approval; objType holds the server's objType
     * plus one and is passed as addType to the edit screen.
     */
    private int workFlow, objType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("projectId", 0);
        mInspectionId = getIntent().getIntExtra("id", 0);
        mBroadReceiver = new BroadCast();
        // A broadcast with this action and isRefresh true reloads the record through BroadCast.
        IntentFilter filter = new IntentFilter("project_Inspection");
        BRConstants.registerReceiverActivity(this, mBroadReceiver, filter);
        initView();
        // Runs after initView because onSuccess and getDateList use the views it binds.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The reply comes back to onSuccess with code 357; the loading dialog opened above is
        // closed there or in onFailure.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=detailv1&id=" + mInspectionId, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration made in onCreate.
        unregisterReceiver(mBroadReceiver);
    }

    private void initView() {
        mToPayForTitleTx = (TextView) findViewById(R.id.topayfor_title_tx);
        moneyHintTx = (TextView) findViewById(R.id.money_hint_tx);
        mCreateDate = (TextView) findViewById(R.id.create_date);
        mMoneyDate = (TextView) findViewById(R.id.money_date);
        mReceivableMoney = (TextView) findViewById(R.id.receivable_money);
        mPaidMoney = (TextView) findViewById(R.id.paid_money);
        mEventTx = (TextView) findViewById(R.id.event_tx);
        mToPayForInfo = (TextView) findViewById(R.id.create_name_tx);
        mTopayforContent = (TextView) findViewById(R.id.topayfor_content);
        settlementStatusLinear = (LinearLayout) findViewById(R.id.settlement_status_linear);
        settlementStatusTx = (TextView) findViewById(R.id.settlement_status_tx);
        citationLiner = (LinearLayout) findViewById(R.id.citation_linear);
        citationTx = (TextView) findViewById(R.id.citation_tx);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_topayfor_rl);
        mMeasureRejectIcon = findViewById(R.id.topayfor_reject_icon);
        mMeasureRejectRela = (RelativeLayout) findViewById(R.id.topayfor_reject_rela);
        mMeasureRejectTx = (TextView) findViewById(R.id.topayfor_reject_tx);
        mMeasureRejectRela.setOnClickListener(this);
        mRejectList = (ListViewScroll) findViewById(R.id.topayfor_reject_list);
        mAdapter = new MeasureOpinionAdapter(this, rejectList);
        mRejectList.setAdapter(mAdapter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH lets both pull directions fire; pulling down reloads, pulling up only ends the
        // refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);

        mViewLine = findViewById(R.id.view1);
        mEditView = findViewById(R.id.topayfor_edit_view);
        mExamineView = findViewById(R.id.topayfor_examine_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.topayfor_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.topayfor_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.topayfor_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);

        mEditTx = (TextView) findViewById(R.id.topayfor_edit_tx);
        mExamineTx = (TextView) findViewById(R.id.topayfor_examine_tx);
        mSubmitTx = (TextView) findViewById(R.id.topayfor_submit_tx);
        mSubmitTx.setOnClickListener(this);
        // Three columns with vertical scrolling turned off, so the grid leaves scrolling to the
        // enclosing pull-to-refresh scroll view.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        mGridAdapter = new DesignImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is nothing to page in, so this only ends the pull indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_project_inspection_news_rewarddetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "赏罚详情";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Called for every reply so the pull indicator never stays spinning, whichever request
        // finished.
        mScrollView.onRefreshComplete();
        if (requestCode == 357) {
            getDateList(result);
        } else if (requestCode == 20872) {//提交
            // On success it posts true on EventBus and broadcasts to "SiteInspectionFragment" so
            // other screens can refresh, then reloads this record to show its new status and
            // buttons.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(RewardDetailsActivity.this, new String[]{"SiteInspectionFragment"}, true);
                ToastUtils.showShortCenterToast(RewardDetailsActivity.this, jsonIsTrue.getString("msg"));
                getData();
            } else {
                DialogBox.alert(RewardDetailsActivity.this, jsonIsTrue.getString("msg"));
            }
        } else if (requestCode == 732) {
            // A successful delete notifies the same listeners but closes the screen instead of
            // reloading.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(RewardDetailsActivity.this, new String[]{"SiteInspectionFragment"}, true);
                ToastUtils.showShortCenterToast(RewardDetailsActivity.this, jsonIsTrue.getString("msg"));
                finish();
            } else {
                DialogBox.alert(RewardDetailsActivity.this, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failure closes the dialog and the pull indicator, then leaves the message to
        // Config.setRequestFailure.
        Config.setRequestFailure(RewardDetailsActivity.this, error);
    }

    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A non-200 status only shows the server message; every field keeps what the last
        // successful load put there.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(RewardDetailsActivity.this, jsonIsTrue.getString("msg"));
        } else {
            // The "data" object is parsed again from the raw result; when it is absent the parse
            // gives null and nothing on screen changes.
            JSONObject json = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (json != null) {
                mInspectionId = json.getIntValue("id");
                // A positive id labels the submit button; the isSubmit and isSubmitFlow checks
                // further down can relabel it, and isSubmitFlow wins because it is applied last.
                if (mInspectionId > 0) {
                    mSubmitTx.setText("提交");
                }
                // Type 2 is shown as a bonus with colour wuse37; every other type is shown as a
                // fine with wuse388. mCreateDate holds the amount (set below), so this colours the
                // amount.
                if (json.getIntValue("type") == 2) {
                    moneyHintTx.setText("奖金金额");
                    mCreateDate.setTextColor(getResources().getColor(R.color.wuse37));
                } else {
                    moneyHintTx.setText("罚款金额");
                    mCreateDate.setTextColor(getResources().getColor(R.color.wuse388));
                }
                objType = json.getIntValue("objType");
                // Example: server objType 0 becomes 1, which shows the settlement status row and
                // hides the citation row; server objType 1 becomes 2 and shows the citation number
                // instead.
                objType++;
                if (objType == 1) {
                    settlementStatusLinear.setVisibility(View.VISIBLE);
                    citationLiner.setVisibility(View.GONE);
                } else {
                    settlementStatusLinear.setVisibility(View.GONE);
                    citationLiner.setVisibility(View.VISIBLE);
                }
                citationTx.setText(json.getString("orderNo"));
                procedureNameTx.setText(json.getString("nodeName"));
                // The flow-chart row only appears when the record has a positive workflow instance
                // id.
                if (json.getIntValue("myWorkFlowId") > 0) {
                    procedureRela.setVisibility(View.VISIBLE);
                } else {
                    procedureRela.setVisibility(View.GONE);
                }
                // Reply fields go to views whose names do not match: amount, companyName,
                // projectName, workFlowStatus and createTime fill mCreateDate, mMoneyDate,
                // mReceivableMoney, mPaidMoney and mEventTx in that order.
                mCreateDate.setText(json.getString("amount"));
                mMoneyDate.setText(json.getString("companyName"));
                mReceivableMoney.setText(json.getString("projectName"));
                mPaidMoney.setText(json.getString("workFlowStatus"));
                mEventTx.setText(json.getString("createTime"));
                mToPayForInfo.setText(" " + json.getString("createUsers") + " ");
                workFlow = json.getIntValue("workFlow");
                // A null or empty remark hides the remark view instead of showing a blank line.
                if (json.getString("remark") == null || json.getString("remark").equals("")) {
                    mTopayforContent.setVisibility(View.GONE);
                } else {
                    mTopayforContent.setVisibility(View.VISIBLE);
                    mTopayforContent.setText(json.getString("remark"));
                }
                JSONArray attachRow = JSON.parseArray(json.getString("imageRows"));
                // When imageRows is missing the old images are kept; each entry keeps only its
                // "path" as the url.
                if (attachRow != null) {
                    imageRows.clear();
                    for (int i = 0; i < attachRow.size(); i++) {
                        JSONObject jsonObj = attachRow.getJSONObject(i);
                        FileProjectDynamic entity = new FileProjectDynamic();
                        entity.url = jsonObj.getString("path");
                        imageRows.add(entity);
                    }
                }
                mGridAdapter.notifyDataSetChanged();
                //意见
                JSONArray dataLogRows = JSON.parseArray(json.getString("dataLogRows"));
                if (dataLogRows != null) {
                    rejectList.clear();
                    for (int i = 0; i < dataLogRows.size(); i++) {
                        JSONObject jsonObj = dataLogRows.getJSONObject(i);
                        // Null entries in the log array are skipped.
                        if (jsonObj != null) {
                            MeasureOpinion bean = new MeasureOpinion();
                            bean.name = jsonObj.getString("actionUserName");
                            bean.headImg = jsonObj.getString("actionUserAvatars");
                            bean.time = jsonObj.getString("actionUserTime");
                            bean.opinion = jsonObj.getString("description");
                            rejectList.add(bean);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Status picks the workflow-status colour: 0 grey, 1 blue, 2 red, 3 orange; 4 and
                // any other value keep whatever colour was set before.
                mTopayForStatus = json.getIntValue("status");
                isDelete = json.getIntValue("isDelete");
                isEdit = json.getIntValue("isEdit");
                isSubmit = json.getIntValue("isSubmit");
                isAudit = json.getIntValue("isAudit");
                isUnAudit = json.getIntValue("isUnAudit");
                isReject = json.getIntValue("isReject");
                isSubmitFlow = json.getIntValue("isSubmitFlow");
                if (mTopayForStatus == 0) {
                    mPaidMoney.setTextColor(Color.parseColor("#565656"));
                } else if (mTopayForStatus == 1) {
                    mPaidMoney.setTextColor(Color.parseColor("#FF37B1FA"));
                } else if (mTopayForStatus == 2) {
                    mPaidMoney.setTextColor(Color.parseColor("#FFF5574E"));
                } else if (mTopayForStatus == 3) {
                    mPaidMoney.setTextColor(Color.parseColor("#FFFB8201"));
                }
                // The opinion header shows only when there are entries; when the list is non-empty
                // its own visibility is left alone, so an expanded list stays expanded after a
                // reload.
                if (rejectList.size() > 0) {
                    mMeasureRejectRela.setVisibility(View.VISIBLE);
                    mMeasureRejectTx.setText("意见");
                } else {
                    mMeasureRejectRela.setVisibility(View.GONE);
                    mRejectList.setVisibility(View.GONE);
                }
                if (isSubmit == 1) {
                    mSubmitTx.setText("提交");
                }
                if (isSubmitFlow == 1) {
                    mSubmitTx.setText("提交审批");
                }
                // Hides all five bottom controls first, because the six-argument overload only
                // turns views on; without this reset, buttons from an earlier status would survive
                // a reload.
                setBottomButton();
                if (mTopayForStatus == 0) {
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    // Example for status 0: with isEdit 1, isDelete 0, isSubmit 1 and isReject 0,
                    // only the edit button and the submit button appear.
                    setBottomButton(1, 1, 1, 0, 1, 0);
                } else if (mTopayForStatus == 1) {
                    // Status 1 turns the audit slot into a reverse-audit button, shown only when
                    // isUnAudit is 1.
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    setBottomButton(0, 0, 0, 0, 0, 1);
                } else if (mTopayForStatus == 2) {
                    // Status 2 relabels the edit slot as reject and the audit slot as audit; the
                    // edit slot appears when isEdit or isReject is 1.
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1, 0, 0, 1, 1, 1);
                } else if (mTopayForStatus == 3) {
                    // Status 3 shows no bottom button; a status above 4 matches no branch and also
                    // leaves them all hidden.
                    setBottomButton(0, 0, 0, 0, 0, 0);
                } else if (mTopayForStatus == 4) {
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 1, 0);
                }
            }
        }
    }

    /**
     * 设置底部按钮
     */
    private void setBottomButton(int isEditTrue, int isDeleteTrue, int isSubmitTrue, int isAuditTrue, int state, int isunAuditTrue) {
        // Each argument is a gate from the record status, and a control shows only when its gate
        // is 1 and the matching server flag is 1. The edit slot can be opened by the edit gate or
        // by the reject gate (state), the audit slot by the audit or unaudit gate, and the submit
        // text by isSubmit or isSubmitFlow. Nothing here hides a view, so this overload relies on
        // the no-argument one being called first.
        if (isEditTrue == 1) {
            if (isEdit == 1) {
                mViewLine.setVisibility(View.VISIBLE);
                mEditLinear.setVisibility(View.VISIBLE);
            }
        }
        if (isDeleteTrue == 1) {
            if (isDelete == 1) {
                mDeleteLinear.setVisibility(View.VISIBLE);
            }
        }
        if (isSubmitTrue == 1) {
            if (isSubmit == 1) {
                mSubmitTx.setVisibility(View.VISIBLE);
            }
            if (isSubmitFlow == 1) {
                mSubmitTx.setVisibility(View.VISIBLE);
            }
        }
        if (isAuditTrue == 1) {
            if (isAudit == 1) {
                mExamineLinear.setVisibility(View.VISIBLE);
            }
        }
        if (state == 1) {
            if (isReject == 1) {
                mViewLine.setVisibility(View.VISIBLE);
                mEditLinear.setVisibility(View.VISIBLE);
            }
        }
        if (isunAuditTrue == 1) {
            if (isUnAudit == 1) {
                mExamineLinear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置底部按钮
     */
    private void setBottomButton() {
        // Hides the edit, divider, delete, submit and audit controls so the status branch starts
        // from nothing.
        mEditLinear.setVisibility(View.GONE);
        mViewLine.setVisibility(View.GONE);
        mDeleteLinear.setVisibility(View.GONE);
        mSubmitTx.setVisibility(View.GONE);
        mExamineLinear.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.procedure_rela://查看流程图
                // Opens the approval flow chart for this record with type 8 and the project id.
                Intent innt = new Intent(this, ChangeApprovalProcessActivity.class);
                innt.putExtra("id", mInspectionId);
                innt.putExtra("projectId", id);
                innt.putExtra("type", 8);
                startActivity(innt);
                break;
            case R.id.topayfor_submit_tx://提交
                // Submit does nothing without a positive record id; isSubmit is checked first, so
                // a plain submit is sent even if isSubmitFlow is also 1.
                if (mInspectionId > 0) {
                    setLoadingDiaLog(true);
                    if (isSubmit == 1) {//提交
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=submitv1&id=" + mInspectionId + "&projectid=" + id, 20872, this);
                    } else if (isSubmitFlow == 1) {//提交审批
                        // The submit-for-approval request also carries the workFlow value from the
                        // last load as flowid.
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=submitflow&id=" + mInspectionId + "&projectid=" + id + "&flowid=" + workFlow, 20872, this);
                    }
                }
                break;
            case R.id.topayfor_edit_linear: //编辑
                // The edit slot is only shown for statuses 0, 2 and 4, so the else branch serves
                // status 2, where the slot is labelled reject and opens the reject screen with
                // typeId 1.
                if (mTopayForStatus == 0 || mTopayForStatus == 4) {
                    startActivity(new Intent(this, EditOnSiteInspectionActivity.class).
                            putExtra("projectId", id).putExtra("mInspectionId", mInspectionId).
                            putExtra("title", "编辑").putExtra("addType", objType));
                } else {
                    Intent RejectIntent = new Intent(this, AddRejectOrExamineActivity.class);
                    RejectIntent.putExtra("typeId", 1);
                    RejectIntent.putExtra("projectId", id);
                    RejectIntent.putExtra("id", mInspectionId);
                    RejectIntent.putExtra("isTopayFor", 2);
                    startActivity(RejectIntent);
                }
                break;
            case R.id.topayfor_delete_linear:
                // The delete request with code 732 is only sent when the positive button is
                // pressed; cancel just closes the dialog.
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该记录？")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=deletev1&id=" + mInspectionId, 732, RewardDetailsActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.topayfor_examine_linear: //审核   反审核
                Intent ExamineIntent = new Intent(this, AddRejectOrExamineActivity.class);
                // Status 2 opens the audit form with typeId 2; in status 1 the slot reads reverse
                // audit and opens it with typeId 3.
                if (mTopayForStatus == 2) { //判断 是 审核  还是 反审核
                    ExamineIntent.putExtra("typeId", 2);
                } else {
                    ExamineIntent.putExtra("typeId", 3);
                }
                ExamineIntent.putExtra("projectId", id);
                ExamineIntent.putExtra("id", mInspectionId);
                ExamineIntent.putExtra("isTopayFor", 2);
                startActivity(ExamineIntent);
                break;
            case R.id.topayfor_reject_rela: //意见
                // Toggles the opinion list and turns the arrow icon 180 degrees while the list is
                // open.
                if (mRejectList.getVisibility() == View.VISIBLE) {
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the broadcast carries isRefresh true; other broadcasts with this
            // action are ignored.
            if (intent.getAction().equals("project_Inspection")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }

}
