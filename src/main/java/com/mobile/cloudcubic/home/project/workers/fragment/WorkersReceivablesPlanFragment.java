/*
 * Loads one project's worker payment plan from the server, shows its totals, cost rows and
 * installment rows, and offers delete, edit, submit, reject, audit and unaudit actions according
 * to the plan's status. getData sends the load request tagged 357, and onSuccess routes that reply
 * to getDateList. getDateList refills the two adapter-backed lists and calls setBottomButton to
 * choose which actions are visible. Every action request is tagged 20872, so all their replies
 * share one handler that shows the message and, on status 200, notifies other screens and reloads.
 * onClick decides what to do from the status kept by the last load. executeLoad, a pull-down, or a
 * "project_workers_plan" broadcast carrying isRefresh=true each call getData again.
 */
package com.mobile.cloudcubic.home.project.workers.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.ProportionInfoAdapter;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersReceivablesPlanActivity;
import com.mobile.cloudcubic.home.project.workers.EditWorkersReceivablesPlanActivity;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersCostStructureAdapter;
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

/**
 * Fragment for one project's payment plan: it acts as its own pull-to-refresh listener, its own
 * click listener and the callback for its network requests.
 */
@SuppressLint("HandlerLeak")
public class WorkersReceivablesPlanFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener {
    /**
     * Host activity, captured in onCreate; it registers and unregisters the receiver and serves as
     * the context for dialogs, toasts, adapters and intents.
     */
    private Activity mContext;
    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then sent in every request URL.
     */
    private int projectId;
    /**
     * Empty until a load succeeds; it then holds the response's contractAmount, even when the
     * screen shows the subcontract amount, and it is passed to the create and edit screens.
     */
    private String totalAmount = "";
    /**
     * Created and registered in onCreate and unregistered in onDestroy; these two calls must stay
     * paired.
     */
    private BroadCast mBroadReceiver;

    private LinearLayout mReceivablesPlanLinear;
    private RelativeLayout mNocontentRela;
    private TextView mNocontentTx;
    private Button mNocontentBtn;

    private TextView mContractMoneyNameTx;
    private TextView mContractSumPrice;
    private TextView mHirePurchase;
    private TextView mReceivablesPlan;

    private TextView mInstallmentPaymentTx;
    private TextView mFixedCollectionTx;
    private TextView mAggregateCollectionTx;
    private View mBottomLineView;
    private LinearLayout mBottomLinear;

    private ListViewScroll mCostList;
    private ListViewScroll mProportionList;
    private PullToRefreshScrollView mScrollView;

    private WorkersCostStructureAdapter mCostAdapter;
    private ProportionInfoAdapter mProportionAdapter;
    /**
     * Each list is the same instance its adapter was built with, so getDateList clears and refills
     * it in place; assigning a new list would leave the adapter showing the old rows.
     */
    private List<CostStructure> costList = new ArrayList<CostStructure>();
    private List<ProportionInfo> proportionList = new ArrayList<ProportionInfo>();

    private View mViewLine;//线
    private View mEditView;//编辑图片
    private View mExamineView;//审核背景
    private LinearLayout mDeleteLinear;//删除
    private LinearLayout mEditLinear;//编辑,驳回
    private LinearLayout mExamineLinear;//审核
    private TextView mSubmitTx;//提交
    private TextView mEditTx;//编辑
    private TextView mExamineTx;//审核

    /**
     * Set only from the load response and read by onClick. It starts at 0, and onClick also checks
     * for -1, a value that can only come from the server.
     */
    private int status;//0待提交1待审核2审核通过3审核中4驳回

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is returned to the base class and also passed to initView to bind the
        // widgets.
        View view = inflater.inflate(R.layout.home_project_workers_fragment_receivablesplan_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only projectId is read back from the arguments here.
            projectId = bundle.getInt("projectId");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        // Filters on the same action string that BroadCast.onReceive checks.
        IntentFilter filter = new IntentFilter("project_workers_plan");
        BRConstants.registerReceiverActivity(mContext, mBroadReceiver, filter);
        initView(view);

        return view;
    }

    @Override
    protected void executeLoad() {
        //加载数据
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the same activity the receiver was registered with in onCreate.
        mContext.unregisterReceiver(mBroadReceiver);
    }

    /**
     * 初始控件
     *
     * @param v
     */
    private void initView(View v) {
        mReceivablesPlanLinear = (LinearLayout) v.findViewById(R.id.receivablesplan_linear);
        mNocontentRela = (RelativeLayout) v.findViewById(R.id.nocontent_linear);
        mNocontentTx = (TextView) v.findViewById(R.id.nocontent_tx);
        mNocontentBtn = (Button) v.findViewById(R.id.nocontent_btn);
        mNocontentBtn.setOnClickListener(this);
        // The empty-state panel starts visible and stays that way until a load returns at least
        // one cost row.
        mNocontentTx.setText("暂无付款计划\n请创建");
        mNocontentRela.setVisibility(View.VISIBLE);

        mContractMoneyNameTx = (TextView) v.findViewById(R.id.contract_money_name_tx);//合同总价或者分包金额
        mContractSumPrice = (TextView) v.findViewById(R.id.contract_sumprice);//合同总价或者分包金额值
        mHirePurchase = (TextView) v.findViewById(R.id.hire_purchase);//分期付款
        mReceivablesPlan = (TextView) v.findViewById(R.id.receivables_plan);//分期方案

        mInstallmentPaymentTx = (TextView) v.findViewById(R.id.installment_payment_tx);//分期付款合计
        mFixedCollectionTx = (TextView) v.findViewById(R.id.fixed_collection_tx);//固定收款合计
        mAggregateCollectionTx = (TextView) v.findViewById(R.id.aggregate_collection_tx);//付款合计
        mBottomLineView = v.findViewById(R.id.bottom_line);
        mBottomLinear = (LinearLayout) v.findViewById(R.id.bottom_linear);

        mViewLine = v.findViewById(R.id.view1);
        mEditView = v.findViewById(R.id.measure_edit_view);
        mExamineView = v.findViewById(R.id.measure_examine_view);
        mDeleteLinear = (LinearLayout) v.findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) v.findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout) v.findViewById(R.id.measure_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = (TextView) v.findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) v.findViewById(R.id.measure_examine_tx);
        mSubmitTx = (TextView) v.findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);

        mCostList = (ListViewScroll) v.findViewById(R.id.cost_info_list);
        mProportionList = (ListViewScroll) v.findViewById(R.id.proportion_info_list);
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-up as well as pull-down; pull-up has no paging and only ends the
        // refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        // The adapters wrap the field lists, so getDateList only has to refill those lists and
        // call notifyDataSetChanged.
        mCostAdapter = new WorkersCostStructureAdapter(mContext, costList);
        mCostList.setAdapter(mCostAdapter);
        mProportionAdapter = new ProportionInfoAdapter(mContext, proportionList);
        mProportionList.setAdapter(mProportionAdapter);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {//刷新
        // Reloads the whole plan; onSuccess or onFailure ends the refresh indicator.
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {//加载更多
        // Ends the pull-up gesture at once, because the plan has nothing more to page in.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and refresh indicator are dismissed before the code is checked, so
        // every reply clears them whatever request it answers.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The code is the tag passed with each request: 357 for getData, 20872 for every action
        // sent from onClick.
        if (code == 357) {
            getDateList(result);
        } else if (code == 20872) {//驳回,审核,取消审核,删除,提交
            // For actions, status 200 is success; any other status shows the server's msg in a
            // dialog and leaves the screen as it is.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // On success other screens are told to refresh through an EventBus event and a
                // "project_workers_details" broadcast, and then this plan reloads to show its new
                // status and buttons.
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_details"}, true);
                ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg"));
                getData();
            } else {
                DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
            }
        } else if (code == 732) {
            // Handles a reply tagged 732 the same way as an action, but without notifying other
            // screens.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                getData();
                ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg"));
            } else {
                DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        // A transport failure only clears the indicators and shows a generic toast; the plan,
        // status and buttons keep their last values.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * Applies a load reply: it fills the header texts, rebuilds both lists, switches between
     * content and empty state, and sets the action buttons from status.
     */
    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and changes nothing, so status and the buttons
        // keep their previous values.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
        } else {
            // The raw result is parsed again to reach the data object. When jsonData is null,
            // neither the screen nor status is changed.
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
            if (jsonData != null) {
                try {
                    /** 合同总价 */
                    totalAmount = jsonData.getString("contractAmount");
                    // fastjson's getIntValue gives 0 for a missing key. isEx 0, or no isEx, shows
                    // "合同总价" with contractAmount; any other value, for example 1, shows "分包金额"
                    // with fenbao.
                    int isEx = jsonData.getIntValue("isEx");
                    if (isEx == 0) {
                        mContractMoneyNameTx.setText("合同总价");
                        mContractSumPrice.setText("" + jsonData.getString("contractAmount"));
                    } else {
                        mContractMoneyNameTx.setText("分包金额");
                        mContractSumPrice.setText("" + jsonData.getString("fenbao"));
                    }
                    /** 分期付款 */
                    mHirePurchase.setText("分" + jsonData.getIntValue("number") + "期付款");
                    /** 分期方案 */
                    mReceivablesPlan.setText(jsonData.getString("propsedName"));

                    mInstallmentPaymentTx.setText(jsonData.getString("fenqitotal"));
                    mFixedCollectionTx.setText(jsonData.getString("jianjietotal"));
                    mAggregateCollectionTx.setText(jsonData.getString("total"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // status is read outside the try block, so it is still updated when the header
                // texts fail.
                status = jsonData.getIntValue("status");

                // Cost rows come from piePays and are cleared before the null check, so a missing
                // array leaves the list empty rather than stale.
                JSONArray gatheringRows = JSON.parseArray(jsonData.getString("piePays"));
                costList.clear();
                if (gatheringRows != null) {
                    for (int i = 0; i < gatheringRows.size(); i++) {
                        JSONObject jsonObj = gatheringRows.getJSONObject(i);
                        CostStructure bean = new CostStructure();
                        bean.id = jsonObj.getIntValue("id");
                        bean.name = jsonObj.getString("costName");
                        bean.money = jsonObj.getString("cost");
                        bean.remark = jsonObj.getString("remark");
                        // The installment name is followed by a fixed label so the row reads as
                        // "name    amount label:".
                        bean.hirePurchase = jsonObj.getString("payNumberName") + "    费用金额：";
                        costList.add(bean);
                    }
                }
                // Installment detail rows come from pieDetailList; each one carries its rate,
                // installment, fixed and total amounts.
                JSONArray detailrows = JSON.parseArray(jsonData.getString("pieDetailList"));
                proportionList.clear();
                if (detailrows != null) {
                    for (int i = 0; i < detailrows.size(); i++) {
                        JSONObject jsonObj = detailrows.getJSONObject(i);

                        ProportionInfo entity = new ProportionInfo();
                        entity.id = jsonObj.getIntValue("id");
                        entity.Proportion = jsonObj.getString("payNumber");
                        entity.remark = jsonObj.getString("remark");
                        entity.hirePurchase = jsonObj.getString("rate");
                        entity.installmentPayment = jsonObj.getString("fenqi");
                        entity.fixedCollection = jsonObj.getString("guding");
                        entity.aggregateCollection = jsonObj.getString("total");

                        proportionList.add(entity);
                    }
                }
                // Only the cost rows decide the layout: with zero cost rows the plan and bottom
                // bar are hidden and the empty panel appears, even when there are detail rows.
                if (costList.size() > 0) {
                    mReceivablesPlanLinear.setVisibility(View.VISIBLE);
                    mNocontentRela.setVisibility(View.GONE);

                    mBottomLineView.setVisibility(View.VISIBLE);
                    mBottomLinear.setVisibility(View.VISIBLE);
                } else {
                    mReceivablesPlanLinear.setVisibility(View.GONE);
                    mNocontentRela.setVisibility(View.VISIBLE);

                    mBottomLineView.setVisibility(View.GONE);
                    mBottomLinear.setVisibility(View.GONE);
                }

                mCostAdapter.notifyDataSetChanged();
                mProportionAdapter.notifyDataSetChanged();

                // Every action is hidden first, so any status without a branch below (3, 4, other
                // values, or 2 without the unaudit role) ends with no buttons.
                setBottomButton(0, 0, 0, 0, 0, 0);
                if (status == 0) {//待提交
                    // hasPropsed 0 gives edit, delete and submit; any other value gives only
                    // delete and submit. The edit label is reset here because an earlier
                    // pending-review load may have changed it to "驳回".
                    if (jsonData.getIntValue("hasPropsed") == 0) {
                        mEditTx.setText("编辑");
                        mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);

                        setBottomButton(1, 1, 1, 0, 1, 0);
                    } else {
                        setBottomButton(0, 1, 1, 0, 0, 0);
                    }

                } else if (status == 1) {//待审核
                    // In pending review the edit slot is relabelled as reject and the examine slot
                    // is styled as the audit action; setBottomButton(1,0,0,1,1,1) leaves reject
                    // and audit visible.
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1, 0, 0, 1, 1, 1);

                } else if (status == 2) {//审核通过
                    // An approved plan shows only the unaudit action, and only when isUnAuditRole
                    // is 1; the examine slot changes to the light unaudit style.
                    if (jsonData.getIntValue("isUnAuditRole") == 1) {
                        mExamineTx.setText("反审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));

                        setBottomButton(0, 0, 0, 1, 0, 1);
                    }
                }

            }
        }
    }

    /**
     * Each flag is 1 to show a control and any other value to hide it. edit and reject drive the
     * same views, as do examine and noExamine, so the later flag of each pair decides. For example
     * (1,1,1,0,1,0) shows edit, delete and submit and hides examine, because noExamine is 0.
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

        // This overrides the edit result above: mEditLinear and mViewLine end up visible only when
        // reject is 1.
        if (reject == 1) {//编辑,驳回
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        // This overrides the examine result above: mExamineLinear ends up visible only when
        // noExamine is 1.
        if (noExamine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Creating is allowed only when the last load reported status 0. Before any load
            // status is also 0, so the create screen opens with an empty totalAmount.
            case R.id.nocontent_btn://新建
                if (status == -1) {
                    ToastUtils.showShortCenterToast(getContext(), "派工未创建");
                } else if (status != 0) {
                    ToastUtils.showShortCenterToast(getContext(), "派工已提交");
                } else {
                    Intent intent = new Intent(mContext, CreatedWorkersReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("totalAmount", totalAmount);
                    startActivity(intent);
                }
                break;
            case R.id.measure_delete_linear://删除
                // Deleting asks for confirmation first; cancel does nothing, and confirm sends
                // deletepayplan tagged 20872 so the shared action handler shows the result.
                new AlertDialog(mContext).builder().setMsg("确定删除该付款计划？").setCancelable(false).
                        setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=deletepayplan&projectId=" + projectId, 20872, WorkersReceivablesPlanFragment.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

                break;
            case R.id.measure_edit_linear://编辑,驳回
                // The same slot edits at status 0 or 4 and rejects otherwise. It is visible at
                // status 0 labelled "编辑" and at status 1 labelled "驳回".
                if (status == 0 || status == 4) {
                    Intent edit = new Intent(mContext, EditWorkersReceivablesPlanActivity.class);
                    edit.putExtra("projectId", projectId);
                    edit.putExtra("totalAmount", totalAmount);
                    startActivity(edit);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=return&v=1.0&projectId=" + projectId, 20872, WorkersReceivablesPlanFragment.this);
                }

                break;
            case R.id.measure_examine_linear://审核或者反审核
                // At status 2 the examine slot sends unaudit; at any other status it sends audit.
                // These match the labels getDateList gives it.
                if (status == 2) {//审核通过
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=unaudit&v=1.0&projectId=" + projectId, 20872, WorkersReceivablesPlanFragment.this);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=audit&v=1.0&projectId=" + projectId, 20872, WorkersReceivablesPlanFragment.this);
                }
                break;
            case R.id.measure_submit_tx://提交
                setLoadingDiaLog(true);
                // Submit needs no confirmation; the reply goes through the shared 20872 handler,
                // which reloads the plan on success.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submit&v=1.0&projectId=" + projectId, 20872, WorkersReceivablesPlanFragment.this);
                break;
            default:
                break;
        }

    }

    /**
     * 获取接口数据
     */
    private void getData() {
        // The loading dialog shown here is dismissed in onSuccess or onFailure.
        setLoadingDiaLog(true);
        // The tag 357 makes onSuccess send the reply to getDateList.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplan&projectId=" + projectId, 357, WorkersReceivablesPlanFragment.this);
    }

    /**
     * 实例化
     */
    public static WorkersReceivablesPlanFragment newInstance(int projectId, String totalAmount) {
        // Both values go into the arguments, but on load totalAmount is replaced with the server's
        // contractAmount.
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putString("totalAmount", totalAmount);
        WorkersReceivablesPlanFragment fragmentWorkflow = new WorkersReceivablesPlanFragment();
        fragmentWorkflow.setArguments(bundle);
        return fragmentWorkflow;
    }

    /**
     * Reloads the plan when another screen broadcasts "project_workers_plan" with isRefresh=true;
     * without that extra, or with false, nothing happens.
     */
    class BroadCast extends BroadcastReceiver {  //自定义接收类
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter registered in onCreate uses the
            // same string.
            if (intent.getAction().equals("project_workers_plan")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }


}
