/*
 * Shows a contract's payment plan tab: summary totals, a cost structure list and an instalment
 * list, both filled from one GET request. newInstance stores projectId, id, type and totalAmount
 * as arguments. onCreate reads them back, wires both lists to adapters over this fragment's own
 * ArrayLists, and registers a receiver. executeLoad and pull-down both call getData. onSuccess
 * clears and refills the lists, then notifies both adapters. The edit link opens
 * CreatedReceivablesPlanActivity with the same four values, and a "design_contract_plan" broadcast
 * with isRefresh true reloads the data. The receiver is unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.ProportionInfoAdapter;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersCostStructureAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：合同详情的收款计划页签（费用构成和分期明细），可编辑收款计划
 */
public class ReceivablesPlanFragment extends SingleBaseFragment implements View.OnClickListener {
    private Activity mContext;
    private PullToRefreshScrollView mScrollView;
    private LinearLayout mPlanLinear;
    private TextView mNocontentTx, mSumPriceTx, mHirePurchaseTx, mInstallmentTx, mFixedTx, mAggregateTx;
    /**
     * The adapters hold these exact list objects. They are cleared and refilled in place, and must
     * never be reassigned, or the lists on screen would stop following the data.
     */
    private List<CostStructure> costList = new ArrayList<>();
    private List<ProportionInfo> proportionList = new ArrayList<>();
    private WorkersCostStructureAdapter mCostAdapter;
    private ProportionInfoAdapter mProportionAdapter;
    private PlanBroadcastReceiver receiver;
    /**
     * Taken from the fragment arguments. They are sent on every request and passed on to the edit
     * page.
     */
    private int projectId, id, type;
    private String totalAmount;

    /**
     * Keeping the values in the arguments Bundle lets them survive the framework recreating the
     * fragment, which plain constructor fields would not.
     */
    public static ReceivablesPlanFragment newInstance(int projectId, int id, int type, String totalAmount) {
        ReceivablesPlanFragment fragment = new ReceivablesPlanFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("projectId", projectId);
        arguments.putInt("id", id);
        arguments.putInt("type", type);
        arguments.putString("totalAmount", totalAmount);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_design_details_contract_receivablesplan_fragment, container, false);
        mContext = getActivity();
        Bundle bundle = getArguments();
        // Without arguments, the ids stay 0 and totalAmount stays null.
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            id = bundle.getInt("id");
            type = bundle.getInt("type");
            totalAmount = bundle.getString("totalAmount");
        }
        mPlanLinear = (LinearLayout) view.findViewById(R.id.receivablesplan_linear);
        mNocontentTx = (TextView) view.findViewById(R.id.nocontent_tx);
        mSumPriceTx = (TextView) view.findViewById(R.id.contract_sumprice);
        mHirePurchaseTx = (TextView) view.findViewById(R.id.hire_purchase);
        mInstallmentTx = (TextView) view.findViewById(R.id.installment_payment_tx);
        mFixedTx = (TextView) view.findViewById(R.id.fixed_collection_tx);
        mAggregateTx = (TextView) view.findViewById(R.id.aggregate_collection_tx);
        view.findViewById(R.id.plan_edit_tx).setOnClickListener(this);
        ListViewScroll costListView = (ListViewScroll) view.findViewById(R.id.cost_info_list);
        mCostAdapter = new WorkersCostStructureAdapter(mContext, costList);
        costListView.setAdapter(mCostAdapter);
        ListViewScroll proportionListView = (ListViewScroll) view.findViewById(R.id.proportion_info_list);
        mProportionAdapter = new ProportionInfoAdapter(mContext, proportionList);
        proportionListView.setAdapter(mProportionAdapter);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Only pull-from-start is enabled. onPullUpToRefresh just stops the indicator in case it
        // is ever triggered.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        //编辑收款计划后刷新
        receiver = new PlanBroadcastReceiver();
        // Receives intents with this action. Only those carrying isRefresh true cause a reload, as
        // PlanBroadcastReceiver checks. The receiver is unregistered with mContext in onDestroy.
        BRConstants.registerReceiverActivity(mContext, receiver, new IntentFilter("design_contract_plan"));
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    /**
     * Shows the loading dialog and sends the GET with request code 355, which comes back to
     * onSuccess and onFailure; neither checks it. For example, projectId 12, id 5 and type 1 give
     * "...action=payplandetail&projectId=12&id=5&type=1".
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId="
                + projectId + "&id=" + id + "&type=" + type, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped on both success and failure, so a pull never leaves it
        // spinning.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // On any status other than 200, the server msg is shown and the method returns before the
        // lists are touched, so the previous plan stays on screen.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(mContext, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        // The lists are cleared before the null check, so a response with no data empties both
        // lists and falls through to the "no content" view.
        costList.clear();
        proportionList.clear();
        if (data != null) {
            mSumPriceTx.setText(data.getString("totalAmount"));
            // For example, payNumber 3 shows "分3期付款". A missing payNumber gives 0 through
            // getIntValue.
            mHirePurchaseTx.setText("分" + data.getIntValue("payNumber") + "期付款");
            mInstallmentTx.setText(data.getString("totalFQ"));
            mFixedTx.setText(data.getString("totalGD"));
            // The total row shows the same totalAmount as the contract sum above it.
            mAggregateTx.setText(data.getString("totalAmount"));
            JSONArray gatheringRows = JSON.parseArray(data.getString("gatheringRows"));
            if (gatheringRows != null) {
                for (int i = 0; i < gatheringRows.size(); i++) {
                    JSONObject obj = gatheringRows.getJSONObject(i);
                    CostStructure bean = new CostStructure();
                    bean.id = obj.getIntValue("id");
                    bean.name = obj.getString("name");
                    bean.money = obj.getString("amount");
                    bean.remark = obj.getString("remark");
                    // The server's "str" field is shown in the cost row's hirePurchase slot.
                    bean.hirePurchase = obj.getString("str");
                    costList.add(bean);
                }
            }
            JSONArray detailrows = JSON.parseArray(data.getString("detailrows"));
            if (detailrows != null) {
                for (int i = 0; i < detailrows.size(); i++) {
                    JSONObject obj = detailrows.getJSONObject(i);
                    ProportionInfo entity = new ProportionInfo();
                    entity.id = obj.getIntValue("id");
                    entity.Proportion = obj.getString("payName");
                    entity.remark = obj.getString("remark");
                    // The percent sign is stripped because ProportionInfoAdapter adds one. For
                    // example, "30%" is stored as "30", and a missing scale is stored as "".
                    entity.hirePurchase = obj.getString("primeCostScale") == null ? "" : obj.getString("primeCostScale").replace("%", "");
                    entity.installmentPayment = obj.getString("totalPrimeCost");
                    entity.fixedCollection = obj.getString("totalIndirectCost");
                    entity.aggregateCollection = obj.getString("totalAmount");
                    proportionList.add(entity);
                }
            }
        }
        // The empty message replaces the plan only when both lists are empty. One non-empty list
        // is enough to show the whole plan.
        if (costList.size() == 0 && proportionList.size() == 0) {
            mPlanLinear.setVisibility(View.GONE);
            mNocontentTx.setVisibility(View.VISIBLE);
        } else {
            mPlanLinear.setVisibility(View.VISIBLE);
            mNocontentTx.setVisibility(View.GONE);
        }
        // The adapters are notified only after both lists are refilled, so the ListViews never
        // draw a half-built plan.
        mCostAdapter.notifyDataSetChanged();
        mProportionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failure display is left to Config.setRequestFailure. The lists keep whatever they last
        // showed.
        Config.setRequestFailure(mContext, obj);
    }

    @Override
    public void onClick(View v) {
        // CreatedReceivablesPlanActivity adds nothing to EditReceivablesPlanActivity, so the same
        // editor opens with this contract's four values.
        if (v.getId() == R.id.plan_edit_tx) {
            Intent intent = new Intent(mContext, CreatedReceivablesPlanActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("id", id);
            intent.putExtra("type", type);
            intent.putExtra("totalAmount", totalAmount);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is set in onCreate. The check skips unregistering when the view was never
        // created.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
    }

    /**
     * As an inner class, the receiver calls getData on this fragment directly. It reloads only
     * when the broadcast carries isRefresh true.
     */
    class PlanBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isRefresh", false)) {
                getData();
            }
        }
    }
}
