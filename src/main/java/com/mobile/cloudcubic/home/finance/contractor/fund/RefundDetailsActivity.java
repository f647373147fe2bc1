/*
 * Shows the details of one partner unit's maintenance-fund refund and lets the user apply, or
 * re-apply, for the refund. initData sends a GET with request code 355, and onSuccess passes the
 * reply to Bind. Bind rebuilds three adapter-backed lists in place: six summary rows, the related
 * fund documents, and a progress timeline. Bind also stores status, isShowButton and returnId,
 * which set the button's look, and onClick later reads returnId. A confirmed button press POSTs
 * with code 20872, and a successful reply reloads the page through initData.
 */
package com.mobile.cloudcubic.home.finance.contractor.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.DepositAdapter;
import com.mobile.cloudcubic.home.finance.entity.DepositEntity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectDepositListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * @category 合作单位财务--退款详情
 */
public class RefundDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Read from the intent extra "id", defaulting to 0 if it is absent, and used only to build
     * url.
     */
    private int id;
    /**
     * Summary rows shown in gencenter_list; Bind refills it with six fixed label/value rows.
     */
    private List<PaymentDetails> mList = new ArrayList<>();
    /**
     * Progress timeline entries shown in details_list, rebuilt by Bind from status.
     */
    private List<DepositEntity> mDepositList = new ArrayList<>();
    /**
     * Document rows shown in period_list; onItemClick reads a row by its click position.
     */
    private List<ProjectPayment> mPeriodList = new ArrayList<ProjectPayment>();
    private DepositAdapter mDepositAdapter;//退款进度 Adapter
    private ProjectDepositListAdapter mPeriodAdapter;//退款单据 Adapter
    private DepositDetailsAdapter mAdapter;

    private TextView mApplyBackDepositTx;//退款按钮
    private TextView mDetailsTx;//退款进度（标签）
    private TextView mPeriodTx;//退款单据（标签）

    private ListViewScroll period_list;//退款单据
    private ListViewScroll details_list;//退款进度

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;

    /**
     * Built once in onCreate, so every pull-down refresh re-requests the same record.
     */
    private String url;
    /**
     * Set by Bind: -1 hides the timeline, 1 to 4 add later steps, and 4 also gives the button its
     * re-apply look.
     */
    private int status;
    /**
     * A value of 1 hides the apply button; any other value shows it.
     */
    private int isShowButton;
    /**
     * Set by Bind and 0 before the first reply; 0 makes the button send a new application, while
     * any other value re-applies with this id.
     */
    private int returnId;//退款id；

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        id = getIntent().getIntExtra("id", 0);

        mApplyBackDepositTx = (TextView) this.findViewById(R.id.apply_backdeposit_tx);
        mDetailsTx = (TextView) this.findViewById(R.id.details_tx);
        mPeriodTx = (TextView) this.findViewById(R.id.period_tx);
        mApplyBackDepositTx.setOnClickListener(this);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        period_list = (ListViewScroll) findViewById(R.id.period_list);
        details_list = (ListViewScroll) findViewById(R.id.details_list);

        // The adapters hold these list instances, which Bind clears and refills rather than
        // replaces, so reassigning a list field would detach it from its adapter.
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        mPeriodAdapter = new ProjectDepositListAdapter(this, mPeriodList);
        period_list.setAdapter(mPeriodAdapter);
        period_list.setOnItemClickListener(this);
        mDepositAdapter = new DepositAdapter(this, mDepositList);
        details_list.setAdapter(mDepositAdapter);
        // Gives the progress list an empty-state view when mDepositList has no entries.
        ScrollConstants.setListViewEmpty(details_list, this);
        url = "/newmobilehandle/Finance.ashx?action=returndetail&id=" + id;

        //下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing and only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });

        // First load; the lists stay empty until the reply reaches Bind.
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Opens the selected fund document with its id, plus tabIndex 1 and isBack 1 as extras.
        Intent intent = new Intent(this, FundListDetailsActivity.class);
        intent.putExtra("id", mPeriodList.get(position).id);
        intent.putExtra("tabIndex", 1);
        intent.putExtra("isBack", 1);
        startActivity(intent);
    }

    /**
     * Shows the loading dialog and sends the GET under request code 355, which onSuccess uses to
     * route the reply to Bind.
     */
    private void initData() {
        setLoadingDiaLog(true);
        this._Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Done for every request code, so neither the spinner nor the pull animation is left
        // running.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (code == 355) {
            if (jsonobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
                finish();
            }
        } else if(code == 20872){
            // A successful apply or re-apply reloads the details so the button and timeline show
            // the new state; the message is shown in both outcomes.
            if (jsonobj.getIntValue("status") == 200) {
                initData();
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_finance_contractor_fund_refunddetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Reads the "data" object, maps each entry of its "rows" array to a ProjectPayment, then reads
     * the header fields from the same object. Each list is cleared before it is refilled, so
     * repeated refreshes do not duplicate entries.
     */
    public void Bind(String json) {
        com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(json);
        com.alibaba.fastjson.JSONObject json1 = JSON.parseObject(jsonObj.getString("data"));
        JSONArray items = JSON.parseArray(json1.getString("rows"));
        mPeriodList.clear();
        // A missing "rows" array leaves the document list empty, which then hides its label and
        // list.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(items.get(i).toString());
                // Null array entries are skipped and do not add a row.
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("projectfullname");
                    entity.contentStr = "合作单位：";
                    entity.content = obj.getString("companyName");
                    entity.money1Str = "维修基金：";
                    entity.money1 = obj.getString("totalAmount");
                    entity.money2Str = "余额：";
                    entity.money2 = obj.getString("balance");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    // Absent or empty colours fall back to white text on "#14a4f4".
                    entity.statusfontcolor = TextUtils.isEmpty(obj.getString("valueColor"))?"#ffffff":obj.getString("valueColor");
                    entity.statusbackcolor = TextUtils.isEmpty(obj.getString("valueBakColor"))?"#14a4f4":obj.getString("valueBakColor");
                    mPeriodList.add(entity);
                }
            }
        }
        mPeriodAdapter.notifyDataSetChanged();

        // The label and the list are hidden together when there are no documents.
        if (mPeriodList.size() == 0) {
            mPeriodTx.setVisibility(View.GONE);
            period_list.setVisibility(View.GONE);
        } else {
            mPeriodTx.setVisibility(View.VISIBLE);
            period_list.setVisibility(View.VISIBLE);
        }
        //下面是控制退款按钮，重新退款钮
        status=json1.getIntValue("status");
        isShowButton=json1.getIntValue("isShowButton");
        returnId=json1.getIntValue("returnId");
        if(status == 4){
            mApplyBackDepositTx.setText("重新退维修基金");
            mApplyBackDepositTx.setTextColor(getResources().getColor(R.color.white));
            mApplyBackDepositTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
        }
        if(returnId == 0){
            mApplyBackDepositTx.setText("退维修基金");
            mApplyBackDepositTx.setTextColor(getResources().getColor(R.color.wuse37));
            mApplyBackDepositTx.setBackgroundColor(getResources().getColor(R.color.background_white));
        }
        if(isShowButton == 1){
            mApplyBackDepositTx.setVisibility(View.GONE);
        }else{
            mApplyBackDepositTx.setVisibility(View.VISIBLE);
        }
        mList.clear();
        // Every summary row carries the record's id and the grey colour "#565656"; only the label
        // and value differ.
        mList.add(new PaymentDetails(json1.getString("id"), "单据编号", json1.getString("orderNo"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(json1.getString("id"), "创建时间", json1.getString("createTime"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(json1.getString("id"), "退款金额", json1.getString("returnAmount"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(json1.getString("id"), "合作单位", json1.getString("companyName"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(json1.getString("id"), "未付", json1.getString("notPaidAmount"), "#565656", 0, 0,""));
        mList.add(new PaymentDetails(json1.getString("id"), "已付", json1.getString("paidAmount"), "#565656", 0, 0,""));
        mAdapter.notifyDataSetChanged();

        mDepositList.clear();
        // The timeline always starts with the application step, and status adds the rest. Status 1
        // adds "approved" for 2 entries. Status 2 adds approved plus "refunding" (isBill 2) for 3.
        // Status 3 adds approved plus "success" (isBill 1) for 3. Status 4 adds "rejected" for 2.
        // Any other value except -1 keeps only the application step.
        if (status != -1) {
            mDetailsTx.setVisibility(View.VISIBLE);
            details_list.setVisibility(View.VISIBLE);
            DepositEntity entity = new DepositEntity();
            entity.id = returnId;
            entity.title = "申请退款，申请处理中";
            entity.time = "申请时间：" + json1.getString("applyTime");
            entity.isBill = 0;//退款申请
            mDepositList.add(entity);
            if(status == 1){
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核通过";
                // The audit remark, if any, is added on a new line below the audit time.
                entity1.time = "审核时间：" + json1.getString("auditTime") + _getRemarkStr(json1.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);
            }
            if(status == 2){
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核通过";
                entity1.time = "审核时间：" + json1.getString("auditTime") + _getRemarkStr(json1.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);

                DepositEntity entity2 = new DepositEntity();
                entity2.id = returnId;
                entity2.title = "退款中";
                entity2.time = "";
                entity2.isBill = 2;//退款中
                mDepositList.add(entity2);
            }
            if(status == 3){
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核通过";
                entity1.time = "审核时间：" + json1.getString("auditTime") + _getRemarkStr(json1.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);

                DepositEntity entity2 = new DepositEntity();
                entity2.id = returnId;
                entity2.title = "退款成功";
                entity2.time = "";
                entity2.isBill = 1;//退款成功
                mDepositList.add(entity2);
            }
            if(status == 4){
                DepositEntity entity1 = new DepositEntity();
                entity1.id = returnId;
                entity1.title = "审核不通过";
                entity1.time = "审核时间：" + json1.getString("auditTime") + _getRemarkStr(json1.getString("auditRemark"));
                entity1.isBill = 0;
                mDepositList.add(entity1);
            }
            mDepositAdapter.notifyDataSetChanged();
        } else {
            mDetailsTx.setVisibility(View.GONE);
            details_list.setVisibility(View.GONE);
        }
    }
    /**
     * Returns "" for a null or empty remark, otherwise a newline plus "理由：" and the remark; for
     * example, "资料不全" becomes "\n理由：资料不全".
     */
    String _getRemarkStr(String content){
        return TextUtils.isEmpty(content)?"":"\n理由：" + content;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_backdeposit_tx:
                // The loading dialog is shown before the confirmation appears. Cancel hides it,
                // while confirm leaves it up until onSuccess or onFailure hides it.
                setLoadingDiaLog(true);
                // Uses the returnId stored by the last Bind to choose between a new application
                // and a re-application.
                if(returnId == 0) {
                    new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要退维修基金吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = new HashMap<>();
                                    // Posts an empty form with no id, which is the new-application
                                    // request; the reply comes back under code 20872.
                                    RefundDetailsActivity.this._Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn&module=0", 20872, map, RefundDetailsActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(false);
                        }
                    }).show();
                }else{
                    new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要重新退维修基金吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = new HashMap<>();
                                    // The same request as a new application, with the existing
                                    // refund's returnId added as the id parameter.
                                    RefundDetailsActivity.this._Volley().volleyStringRequest_POST("/newmobilehandle/Finance.ashx?action=applyreturn&module=0&id="+returnId, 20872, map, RefundDetailsActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(false);
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }
}
