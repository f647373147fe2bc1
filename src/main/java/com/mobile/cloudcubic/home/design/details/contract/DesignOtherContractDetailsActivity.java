/*
 * Shows the detail of one contract of the "other" kind and drives its approval actions. onCreate
 * reads projectId, id and type from the intent, registers a refresh receiver and sends the detail
 * request. Every response returns to onSuccess tagged with the request code it was sent with, and
 * the detail response feeds getDateList, which rebuilds the header, detail rows, attachment grid
 * and opinion list and picks the bottom buttons from the returned status. Taps in onClick either
 * open other screens or send delete, submit or flow-list requests; successful submits and a
 * matching broadcast reload the detail, while a successful delete closes the screen. When a flow
 * must be chosen, setProcessData fills editionlist and builds the picker dialog, onItemClick keeps
 * processId on the single checked row, and the dialog's confirm button sends it.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ContractImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能作用:其它合同详情
 */
@SuppressLint("HandlerLeak")
public class DesignOtherContractDetailsActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mContractType;
    private TextView mCreatedTime;
    private TextView mInstallmentPaymentTx;
    private TextView mInstallmentPaymentHint;
    private TextView mAggregateCollectionTx;
    private TextView mAggregateCollectionHint;
    private RelativeLayout procedureRela;
    private TextView procedureNameTx;
    private LinearLayout detailsLinear, pics_img_linear;
    private RecyclerView mRecyclerGird;
    private RelativeLayout mMeasureAntiAuditOpinionRela;
    private ListViewScroll mOpinionList;
    private MeasureOpinionAdapter mOpinionAdapter;
    private View mMeasureAntiIcon;

    private PullToRefreshScrollView mScrollView;

    /**
     * Created and registered in onCreate for the "design_contract_other" action, and unregistered
     * in onDestroy.
     */
    private BroadCast mBroadReceiver;
    /**
     * Value of the intent's "type" extra. It is sent as type on every contract request, and it
     * picks flow-list type 5 when it is 1 or type 6 otherwise.
     */
    private int typeId;
    private int projectId;//项目id
    /**
     * Contract id from the intent, 0 when the extra is absent; the flow-list request is sent only
     * when it is positive.
     */
    private int id;
    /**
     * Read from the detail response and used only as the contracttype parameter of the submitflow
     * request.
     */
    private int contractType;

    /**
     * Held by mOpinionAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<MeasureOpinion> opinionsList = new ArrayList<MeasureOpinion>();
    /**
     * Cleared and refilled on each detail load, then handed to a new ContractImgItemAdapter.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    private ContractImgItemAdapter mGridAdapter;

    private View mViewLine, mEditView, mExamineView;
    private LinearLayout mDeleteLinear, mEditLinear, mExamineLinear;
    private TextView mEditTx, mExamineTx, mSubmitTx;
    /**
     * mContractStatus comes from the last detail load and selects the button layout and the edit
     * and examine targets; isShowButton equal to 1 turns every delete, edit, examine and submit
     * tap into a toast.
     */
    private int mContractStatus, isShowButton;

    /**
     * Flow id sent by the confirm button. setProcessData presets it to the first row and
     * onItemClick moves it to the tapped row.
     */
    private int processId;//流程id
    private LinearLayout mProcessDiabg;
    private GroupEditionAdapter editionAdapter;
    private List<GroupEdition> editionlist = new ArrayList<>();
    private Button mChoiseProcessBtn;
    private ListView companyList;
    /**
     * Built by mProcessBuilder on the first non-empty flow list. Once it exists, a submit tap
     * reopens it without fetching the list again.
     */
    private Dialog mProcessDialog;
    /**
     * Read from the detail response. When it is 1, submit opens the flow picker instead of
     * submitting directly, and the submit label changes to match.
     */
    private int isChonseFlow;//1=提交时需选择审批流程

    /**
     * Missing intent extras default to 0. initView runs before the request so that every view
     * exists when the response reaches onSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);

        initView();
        // The receiver lets a broadcast with isRefresh true reload this screen while it is alive,
        // for example after returning from the edit or reject screens.
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("design_contract_other");
        BRConstants.registerReceiverActivity(this, mBroadReceiver, filter);

        setLoadingDiaLog(true);
        // Request code 357 marks the detail load. onSuccess sends it on to getDateList, and
        // onFailure closes the screen when this request fails.
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + typeId,
                357, this);

    }

    /**
     * Binds views and click listeners once per activity. getDateList and setBottomButton later
     * only change text, icons and visibility on these fields.
     */
    private void initView() {
        mContractType = (TextView) findViewById(R.id.contract_type);
        mCreatedTime = (TextView) findViewById(R.id.created_time);
        mInstallmentPaymentTx = (TextView) findViewById(R.id.installment_payment_tx);
        mInstallmentPaymentHint = (TextView) findViewById(R.id.installment_payment_hint);
        mAggregateCollectionTx = (TextView) findViewById(R.id.aggregate_collection_tx);
        mAggregateCollectionHint = (TextView) findViewById(R.id.aggregate_collection_hint);
        //流程审批
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        procedureRela.setOnClickListener(this);

        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
        //反审核意见
        mMeasureAntiAuditOpinionRela = (RelativeLayout) findViewById(R.id.contract_anti_audit_opinion_rela);
        mMeasureAntiIcon = findViewById(R.id.contract_anti_icon);
        mOpinionList = (ListViewScroll) findViewById(R.id.contract_anti_list);
        mMeasureAntiAuditOpinionRela.setOnClickListener(this);
        //反审核意见列表
        mOpinionAdapter = new MeasureOpinionAdapter(this, opinionsList);
        mOpinionList.setAdapter(mOpinionAdapter);
        //下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only a pull down reloads anything.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        //底部按钮
        mViewLine = findViewById(R.id.view1);
        mEditView = findViewById(R.id.measure_edit_view);
        mExamineView = findViewById(R.id.measure_examine_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.measure_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = (TextView) findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) findViewById(R.id.measure_examine_tx);
        mSubmitTx = (TextView) findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);
    }

    /**
     * Sends the same request as onCreate under code 357; onSuccess ends the refresh indicator when
     * the response arrives.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + typeId,
                357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is nothing to page, so pulling up only releases the refresh indicator.
        mScrollView.onRefreshComplete();
    }

    /**
     * Routes each response by its request code: 357 is the detail load, 732 delete, 20872 direct
     * submit, 5682 the flow list and 355 submit with a chosen flow. The loading dialog and refresh
     * indicator are cleared first for every code, including codes no branch handles.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                getDateList(result);
            } else {
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // After a delete succeeds, a "design_contract" broadcast with refresh true is sent
                // for any listening screen, and then this screen closes.
                BRConstants.sendBroadcastActivity(DesignOtherContractDetailsActivity.this, new String[]{"design_contract"}, true);
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // After a direct submit succeeds, the same broadcast is sent and the detail is
                // reloaded, so status and buttons reflect the server's new state.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                ToastUtils.showShortCenterToast(DesignOtherContractDetailsActivity.this, jsonIsTrue.getString("msg"));
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + typeId,
                        357, this);
            } else {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 5682) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Only a status of 200 builds and shows the picker; any other status shows a toast
                // and leaves mProcessDialog untouched.
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(this, josnobj.getString("msg"));
            }
        } else if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // A submit with a chosen flow only reloads the detail; unlike code 20872, it sends
                // no broadcast.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + typeId,
                        357, this);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    /**
     * A failed detail load closes the screen because there is nothing to show, while failed
     * actions leave it open. Config.setRequestFailure receives the failure in every case.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            finish();
        }
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_designothercontractdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "合同详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Repeats the status check done in onSuccess, so a non-200 response here takes the same alert
     * path. On success it parses "data" as a second JSON object and rewrites every section from
     * it.
     */
    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
            // A null data object leaves every view as the previous load left it.
            if (jsonData != null) {
                // Rows are appended below, so the old rows must be removed first or each reload
                // would duplicate them.
                detailsLinear.removeAllViews();
                contractType = jsonData.getIntValue("contractType");
                mContractType.setText("其它合同");
                mCreatedTime.setText("创建日期:" + jsonData.getString("createTime"));
                mInstallmentPaymentHint.setText("合同金额");
                mAggregateCollectionHint.setText("已付金额");
                mInstallmentPaymentTx.setText(jsonData.getString("totalAmount"));
                mAggregateCollectionTx.setText(jsonData.getString("paidPrice"));
                detailsLinear.addView(ContractConfigView.getDetailsLinear(this, ContractConfigView.getDetailsGroup(this, "合同编号：", jsonData.getString("clientContractCode"))
                        , ContractConfigView.getDetailsGroup(this, "合同类型：", jsonData.getString("contractTypeStr"))));
                detailsLinear.addView(ContractConfigView.getDetailsGroup(this, "合同名称：", jsonData.getString("contractName")));
                detailsLinear.addView(ContractConfigView.getDetailsGroup(this, "商家：", jsonData.getString("supplierName")));
                detailsLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.03)));
                detailsLinear.addView(ContractConfigView.getDetailsLinear(this, ContractConfigView.getDetailsGroup(this, "测量日期：", jsonData.getString("measureDate"))
                        , ContractConfigView.getDetailsGroup(this, "安装日期：", jsonData.getString("setupDate"))));
                detailsLinear.addView(ContractConfigView.getDetailsGroup(this, "发货日期：", jsonData.getString("deliveyDate")));
                detailsLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.03)));
                detailsLinear.addView(ContractConfigView.getDetailsGroup(this, "合同说明：", jsonData.getString("memo")));

                // The approval-process row appears only for a non-zero workflow id. Tapping it
                // opens ChangeApprovalProcessActivity.
                if (jsonData.getIntValue("myWorkFlowId") == 0) {//流程审批
                    procedureRela.setVisibility(View.GONE);
                } else {
                    procedureRela.setVisibility(View.VISIBLE);
                }
                procedureNameTx.setText(jsonData.getString("nodeName"));
                //显示合同附件
                GridLayoutManager manager = new GridLayoutManager(DesignOtherContractDetailsActivity.this, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mRecyclerGird.setLayoutManager(manager);
                // Clearing before the null check means a response without a "rows" array empties
                // the grid.
                imageRows.clear();
                JSONArray rows = JSON.parseArray(jsonData.getString("rows"));
                if (rows != null) {
                    imageRows.clear();
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject jsonObj = rows.getJSONObject(i);
                        FileProjectDynamic entity = new FileProjectDynamic();
                        entity.url = jsonObj.getString("path");
                        imageRows.add(entity);
                    }
                }
                mGridAdapter = new ContractImgItemAdapter(this, imageRows);
                mRecyclerGird.setAdapter(mGridAdapter);
                // The whole attachment section is hidden when no paths came back.
                if (imageRows.size() == 0) {
                    pics_img_linear.setVisibility(View.GONE);
                } else {
                    pics_img_linear.setVisibility(View.VISIBLE);
                }

                //显示反审核意见
                JSONArray dataLogRows = JSON.parseArray(jsonData.getString("dataLogRows"));
                // The list is cleared only inside this branch, so a response without "dataLogRows"
                // keeps the previous opinions. Null array entries are skipped.
                if (dataLogRows != null) {
                    opinionsList.clear();
                    for (int i = 0; i < dataLogRows.size(); i++) {
                        JSONObject jsonObj = dataLogRows.getJSONObject(i);
                        if (jsonObj != null) {
                            MeasureOpinion bean = new MeasureOpinion();
                            bean.name = jsonObj.getString("actionUserName");
                            bean.headImg = jsonObj.getString("actionUserAvatars");
                            bean.time = jsonObj.getString("actionUserTime");
                            bean.opinion = jsonObj.getString("description");
                            opinionsList.add(bean);
                        }
                    }
                }
                mOpinionAdapter.notifyDataSetChanged();
                // When the list is empty, both the header and the list are hidden. Otherwise only
                // the header is shown, and the list keeps whatever expanded state the header
                // toggle last gave it.
                if (opinionsList.size() > 0) {
                    mMeasureAntiAuditOpinionRela.setVisibility(View.VISIBLE);
                } else {
                    mMeasureAntiAuditOpinionRela.setVisibility(View.GONE);
                    mOpinionList.setVisibility(View.GONE);
                }

                //底部按钮
                isShowButton = jsonData.getIntValue("isShowButton");
                isChonseFlow = jsonData.getIntValue("isChonseFlow");
                if (isChonseFlow == 1) {
                    mSubmitTx.setText("提交审批");
                } else {
                    mSubmitTx.setText("立即提交");
                }
                // Each status sets labels and icons and then a button layout. For example, status
                // 1 calls setBottomButton(1, 0, 0, 1, 1, 1), so the edit slot shows "驳回", examine
                // shows "审核", and delete and submit are hidden. A value outside 0 to 4 changes no
                // button at all.
                mContractStatus = jsonData.getIntValue("status");
                if (mContractStatus == 0) {
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 1, 0);
                } else if (mContractStatus == 1) {
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1, 0, 0, 1, 1, 1);
                } else if (mContractStatus == 2) {
                    // Status 2 leaves only the examine slot, relabelled for reverse examine; edit,
                    // delete and submit are hidden.
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    setBottomButton(0, 0, 0, 1, 0, 1);
                } else if (mContractStatus == 3) {
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1, 0, 0, 1, 1, 1);
                } else if (mContractStatus == 4) {
                    // Status 4 uses the same edit, delete and submit layout as status 0.
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 1, 0);
                }
            }
        }
    }

    /**
     * Each flag shows its view when it equals 1 and hides it otherwise. Edit and reject drive the
     * same views, and so do examine and noExamine. Because reject and noExamine are applied last,
     * they alone decide the result. For example, (1, 1, 1, 0, 1, 0) ends with edit, divider,
     * delete and submit visible and examine hidden.
     */
    private void setBottomButton(int edit, int delete, int submit, int examine, int reject, int noExamine) {
        if (edit == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (delete == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (submit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (examine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // This check runs after the edit flag and sets the same two views, so its result is the
        // one that stays.
        if (reject == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        // Likewise, this check overrides the earlier examine flag on the same view.
        if (noExamine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Routes taps by view id. Delete, edit, examine and submit are each blocked with a toast while
     * isShowButton is 1. determine_btn belongs to the picker dialog, which mProcessBuilder points
     * at this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.procedure_rela:
                // The approval-process screen is opened with a fixed type of 7, together with the
                // contract and project ids.
                Intent innt = new Intent(this, ChangeApprovalProcessActivity.class);
                innt.putExtra("id", id);
                innt.putExtra("type", 7);
                innt.putExtra("projectId", projectId);
                startActivity(innt);
                break;
            case R.id.contract_anti_audit_opinion_rela:
                // Expands or collapses the opinion list, rotating the arrow icon 180 degrees while
                // the list is open.
                if (mOpinionList.getVisibility() == View.VISIBLE) {
                    mMeasureAntiIcon.setRotation(0);
                    mOpinionList.setVisibility(View.GONE);
                } else {
                    mMeasureAntiIcon.setRotation(180);
                    mOpinionList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.measure_delete_linear://删除
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(this, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    new AlertDialog(this).builder().setMsg("确定删除该合同？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sent only after the user confirms. The result arrives under
                                    // code 732, which broadcasts and finishes on success.
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=delete&projectId=" + projectId + "&id=" + id
                                                + "&type=" + typeId,
                                        732, DesignOtherContractDetailsActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
            case R.id.measure_edit_linear://编辑/驳回
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(this, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    // Status 0 or 4 opens the edit screen. Any other status opens the reject
                    // screen with typeId 1, passing the intent's type, not the contractType field,
                    // as "contractType".
                    if (mContractStatus != 0 && mContractStatus != 4) {
                        Intent RejectIntent = new Intent(this, AddContractRejectOrExamineActivity.class);
                        RejectIntent.putExtra("typeId", 1);//驳回
                        RejectIntent.putExtra("projectId", projectId);
                        RejectIntent.putExtra("id", id);
                        RejectIntent.putExtra("contractType", typeId);
                        startActivity(RejectIntent);
                    } else {
                        Intent intent1 = new Intent(this, EditOtherContractActivity.class);
                        intent1.putExtra("projectId", projectId);
                        intent1.putExtra("id", id);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.measure_examine_linear://审核/反审核
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(this, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    Intent ExamineIntent = new Intent(this, AddContractRejectOrExamineActivity.class);
                    // Status 2 opens the shared screen in reverse-examine mode (typeId 3); every
                    // other status opens it in examine mode (typeId 2).
                    if (mContractStatus == 2) {
                        ExamineIntent.putExtra("typeId", 3);//反审核
                    } else {
                        ExamineIntent.putExtra("typeId", 2);//审核
                    }
                    ExamineIntent.putExtra("contractType", typeId);
                    ExamineIntent.putExtra("projectId", projectId);
                    ExamineIntent.putExtra("id", id);
                    startActivity(ExamineIntent);
                }
                break;
            case R.id.measure_submit_tx:
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(this, "该合同的流程正在审批中，不允许进行此操作。");
                    // An early break, because the submit paths below would otherwise still run.
                    break;
                }
                if (isChonseFlow == 1) {
                    // Once built, the dialog is reused with the list and processId from its first
                    // fetch. With an id of 0, the tap does nothing.
                    if (mProcessDialog != null) {
                        mProcessDialog.show();
                    } else {
                        if (id > 0) {
                            setLoadingDiaLog(true);
                            // A type of 1 asks for flow type 5, and any other type asks for 6.
                            // Both answers come back as code 5682.
                            if (typeId == 1) {
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=" + 5,
                                        5682, this);
                            } else {
                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=" + 6,
                                        5682, this);
                            }
                        }
                    }
                } else {
                    setLoadingDiaLog(true);
                    // Direct submit with actiontype 1, answered under code 20872.
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submit&projectId=" + projectId + "&id=" + id + "&type="
                            + typeId + "&actiontype=1", 20872, this);
                }
                break;
            case R.id.determine_btn://确定
                setLoadingDiaLog(true);
                // Sends the flow selected in the dialog under code 355. The dialog is dismissed
                // right away rather than after the response.
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submitflow&type=" + typeId + "&id=" + id + "&flowid=" + processId
                        + "&contracttype=" + contractType + "&projectId=" + projectId, 355, this);
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Inflates the flow picker and wires its list and confirm button back to onItemClick and
     * onClick. It is called only from setProcessData after editionlist is filled, and the adapter
     * shares that list. The list height uses Utils.getUISize with 0.5, and the panel width is 0.85
     * of DynamicView.dynamicWidth.
     */
    private void mProcessBuilder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) view.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5)));
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        // With both flags off, neither the back key nor an outside touch closes the dialog; in
        // this code only the confirm button dismisses it.
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * Fills editionlist from data.row, checks the first entry and presets processId to its id, so
     * confirming without a tap submits the first flow. For example, rows with ids 12 and 15 give
     * processId 12 with only the first checked. An empty result shows a toast and builds no
     * dialog, so the next submit tap fetches the list again.
     */
    private void setProcessData(String result) {
        editionlist.clear();
        JSONArray rows = JSON.parseArray(JSON.parseObject(Utils.jsonIsTrue(result).getString("data")).getString("row"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each row is turned back into a string and parsed again to get a JSONObject.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                GroupEdition edition = new GroupEdition();
                if (i == 0) {
                    processId = obj.getIntValue("id");
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = obj.getIntValue("id");
                edition.company = obj.getString("name");
                editionlist.add(edition);
            }
        }
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
        } else {
            mProcessBuilder();
            editionAdapter.notifyDataSetChanged();
            mProcessDialog.show();
        }
    }

    /**
     * Unchecks every row and then checks the tapped one, so exactly one row stays checked, and
     * stores its flow id in processId for the confirm button. The id parameter hides the contract
     * id field but is not read here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processId = editionlist.get(position).id;
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition edition = editionlist.get(i);
            edition.ischeck = false;
            editionlist.set(i, edition);
        }
        GroupEdition entity = editionlist.get(position);
        entity.ischeck = true;
        editionlist.set(position, entity);
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * Unregisters the receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadReceiver);
    }

    /*
    * 广播 刷新
     */
    class BroadCast extends BroadcastReceiver {
        /**
         * The action check matches the filter registered in onCreate. A reload happens only when
         * the intent carries isRefresh true, using the same detail request and code 357 as the
         * first load.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_contract_other")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + typeId,
                            357, DesignOtherContractDetailsActivity.this);
                }
            }
        }
    }
}
