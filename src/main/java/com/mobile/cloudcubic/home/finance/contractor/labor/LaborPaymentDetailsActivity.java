/*
 * Shows one labor or contract payment document for a project. onCreate reads the document id,
 * project id and mTabIndex from the intent, picks the item adapter and title by mTabIndex, builds
 * one GET url and requests it with initData. onSuccess hands a status-200 reply to Bind; any other
 * status, or a failed request, shows a message and closes the screen. Bind fills the shared image
 * list, the header rows in mList and the item rows in mPaymentList, then notifies their adapters.
 * Taps on a header row route by its isIntent value to other screens, and taps on an item row open
 * LaborDetailsActivity.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentContractAdapter;
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidListActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class LaborPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Adapter for the header list; it reads mList, which Bind clears and refills on each load.
     */
    private PaymentDetailsAdapter mAdapter;
    private List<PaymentDetails> mList = new ArrayList<>();
    private ListViewScroll gencenter_list;

    private ListViewScroll material_list;
    /**
     * Item rows, shared by whichever of the two item adapters onCreate creates; Bind refills it in
     * place so the adapter keeps the same list.
     */
    private List<MachineInfo> mPaymentList = new ArrayList<> ();
    private LaborPaymentDetailsAdapter mPaymentAdapter;
    private LaborPaymentContractAdapter mPaymentContractAdapter;
    private TextView mTitleTx;
    private int id;//单据id
    private int projectId;//项目id
    private PullToRefreshScrollView mScrollView;//刷新的view
    private LinearLayout pics_img_linear;//图片布局
    private RecyclerView mRecyclerGird;//图片展示
    private FinanceImgItemAdapter mGridAdapter;//图片适配器
    //图片数组
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    /**
     * Read from the reply's byType in Bind and passed on when the paid-amount row opens
     * PaidListActivity, so it is only meaningful after a load.
     */
    private int bytype;
    private int mTabIndex;//1是劳务单子，其他是合同
    private String url;
    /**
     * Set from the reply in Bind and sent as orderId when the isIntent 2 row is tapped; the click
     * uses this field, not the row's own text.
     */
    private int requestOrderId;//上查

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing extras fall back to 0, and that 0 goes straight into the request url.
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        mTabIndex = getIntent().getIntExtra("mTabIndex", 0);

        mTitleTx = (TextView) findViewById(R.id.title_tx);

        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        material_list = (ListViewScroll) findViewById(R.id.material_list);
        mAdapter = new PaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any clickable row (isIntent above 0) with an empty idStr only shows a toast, so
                // the branches below run only when idStr is non-empty. Rows with isIntent 0 match
                // no branch and do nothing.
                if (mList.get(i).isIntent  >0&&TextUtils.isEmpty(mList.get(i).idStr)) {
                    ToastUtils.showShortCenterToast(LaborPaymentDetailsActivity.this, "暂无详情可看");
                } else if (mList.get(i).isIntent == 1) {
                    Intent intent = new Intent(LaborPaymentDetailsActivity.this, PaidListActivity.class);
                    intent.putExtra("idStr", mList.get(i).idStr);
                    intent.putExtra("bytype", bytype);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else if (mList.get(i).isIntent == 2) {
                    Intent intent = new Intent(LaborPaymentDetailsActivity.this, SubcribeListActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("orderId", requestOrderId);
                    intent.putExtra("state", 0);
                    startActivity(intent);

                }else if (mList.get(i).isIntent == 3) {//单据详情，项目名称
                    Config.setCameraProjectAddress(LaborPaymentDetailsActivity.this, mList.get(i).content);
                    Intent mIntent = new Intent(LaborPaymentDetailsActivity.this, ProjectSummaryActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.putExtra("projectId", projectId);
                    startActivity(mIntent);
                }
            }
        });
        //材料信息的列表
        if (mTabIndex == 1) {
            mTitleTx.setText("劳务列表");
            mPaymentAdapter = new LaborPaymentDetailsAdapter(this, mPaymentList);
            material_list.setAdapter(mPaymentAdapter);
        } else {
            mTitleTx.setText("合同列表");
            mPaymentContractAdapter = new LaborPaymentContractAdapter(this, mPaymentList);
            material_list.setAdapter(mPaymentContractAdapter);
        }

        material_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(material_list, this);

        // Built once from the intent extras, so every pull-down refresh repeats the same request.
        // The type parameter carries mTabIndex to the server.
        url = "/newmobilehandle/Finance.ashx?action=getproejctlaowulistdetail&projectid=" + projectId + "&id=" + id + "&type=" + mTabIndex;
        //上下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but pull-up only ends the refresh animation because
        // the screen has no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        //请求财务详情信息
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh animation whether this load came from onCreate or from a
        // pull-down.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Only status 200 is bound; otherwise the server's msg is shown and the screen closes, so
        // a bad reply never leaves a half-filled page.
        if (jsonobj.getIntValue("status") == 200) {//获取成功
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any request failure also closes the screen after Config reports it.
        Config.setRequestFailure(this, result);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_labor_laborpaymentdetails_activity);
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

    //绑定数据
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        // All fields are read from the data object, parsed again from its string form.
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        //图片展示
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        JSONArray rows = JSON.parseArray(jsondata.getString("attachRows"));
        // imageRows is cleared only when attachRows is present. Each attachment contributes only
        // its path as the entity url.
        if (rows != null) {
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }

        // A new adapter is set on each load. The picture block is hidden when there are no images
        // and shown otherwise.
        mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        if (imageRows.size() == 0)//无图片
            pics_img_linear.setVisibility(View.GONE);
        else
            pics_img_linear.setVisibility(View.VISIBLE);

        bytype = jsondata.getIntValue("byType");
        // Header rows are rebuilt from scratch on each load. The color and the isIntent number
        // mark which rows can be tapped.
        mList.clear();
        requestOrderId = jsondata.getIntValue("requestOrderId");
        // Labor variant: the first row uses the constructor that also takes valueColor. Rows
        // marked 3 (project name), 1 (paid, built from payId) and 2 (request order, built from
        // requestOrderId) are clickable. For example, tapping the paid row opens PaidListActivity
        // with that row's idStr, bytype and projectId.
        if (mTabIndex == 1) {
            mList.add(new PaymentDetails(jsondata.getString("id"), "单据编号", jsondata.getString("orderCode"), "#565656", 0, jsondata.getIntValue("status"),jsondata.getString("statusStr"),jsondata.getString("valueColor")));


            mList.add(new PaymentDetails(jsondata.getString("id"), "项目名称", jsondata.getString("projectName"), "#14a4f4",3  , 0, ""));

            mList.add(new PaymentDetails(jsondata.getString("id"), "单据时间", jsondata.getString("orderBillDate"), "#565656",0  , 0, ""));

            mList.add(new PaymentDetails(jsondata.getString("id"), "金额", jsondata.getString("totalAmount"), "#565656",0  , 0, ""));

            mList.add(new PaymentDetails(jsondata.getString("id"), "价税合计", jsondata.getString("taxTotalAmount"), "#565656",0  , 0, ""));

            mList.add(new PaymentDetails(jsondata.getString("payId"), "已付", jsondata.getString("payment"), "#14a4f4", 1  , 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "制单人", jsondata.getString("makeOrderUserName"), "#565656",0  , 0, ""));
            // The displayed text is requestOrderNo, while the click sends the int requestOrderId
            // read a few lines above.
            mList.add(new PaymentDetails(jsondata.getString("requestOrderId"), "上查", jsondata.getString("requestOrderNo"), "#14a4f4", 2  , 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "备注", jsondata.getString("orderRemark"), "#565656",0  , 0, ""));
        }else{
            mList.add(new PaymentDetails(jsondata.getString("id"), "单据编号", jsondata.getString("costCode"), "#565656", 0, jsondata.getIntValue("status"), jsondata.getString("statusStr")));

            mList.add(new PaymentDetails(jsondata.getString("id"), "项目名称", jsondata.getString("projectName"), "#14a4f4", 3, 0, ""));

            mList.add(new PaymentDetails(jsondata.getString("id"), "单据时间", jsondata.getString("orderBillDate"), "#565656", 0, 0, ""));

            mList.add(new PaymentDetails(jsondata.getString("id"), "应付", jsondata.getString("allprice"), "#565656", 0, 0, ""));

            mList.add(new PaymentDetails(jsondata.getString("id"), "折扣金额", jsondata.getString("disCountPrice"), "#565656", 0, 0, ""));

            mList.add(new PaymentDetails(jsondata.getString("payId"), "已付", jsondata.getString("totalRealPrice"), "#565656", 0, 0, ""));

            mList.add(new PaymentDetails(jsondata.getString("id"), "制单人", jsondata.getString("makeOrderUserName"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "付款账户", jsondata.getString("accountName"), "#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "备注", jsondata.getString("orderRemark"), "#565656", 0,0, ""));
        }
        // Item rows are always cleared, so a reply without rows leaves the list empty instead of
        // keeping the previous items.
        mAdapter.notifyDataSetChanged();


        //材料详细信息列表 rows
        mPaymentList.clear();
        // Each element is turned back into text and parsed again; elements that parse to null are
        // skipped.
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    MachineInfo entity = new MachineInfo();
                    // Labor rows fill every MachineInfo field from labor keys such as name,
                    // categoryName, typeName, number, unitPrice, basePrice and amount.
                    if (mTabIndex == 1) {
                        entity.id = obj.getIntValue("id");
                        entity.machineName = obj.getString("name");//劳务名称
                        entity.machineClassify = obj.getString("categoryName");
                        entity.machineModel = obj.getString("typeName");
                        entity.machineNumber = obj.getString("number");
                        entity.machinePrice = obj.getString("unitPrice");
                        entity.machineReferencePrice = obj.getString("basePrice");
                        entity.machineCount = obj.getString("amount");
                        mPaymentList.add(entity);
                    } else {
                        // Contract rows reuse the MachineInfo fields for other keys: appendtitle
                        // becomes machineName, name becomes machineClassify, allprice becomes
                        // machineModel and realPrice becomes machineNumber. The contract adapter
                        // reads them under those field names.
                        entity.id = obj.getIntValue("id");
                        entity.machineName = obj.getString("appendtitle");
                        entity.machineClassify = obj.getString("name");
                        entity.machineModel =obj.getString("allprice");
                        entity.machineNumber = obj.getString("realPrice");
                        mPaymentList.add(entity);
                    }
                }
            }
        }
        // Must match the branch in onCreate, because only that adapter exists and calling the
        // other would hit a null field.
        if(mTabIndex==1){
            mPaymentAdapter.notifyDataSetChanged();
        }else{
            mPaymentContractAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//劳务详细信息
        Intent intent = new Intent(this, LaborDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("id", mPaymentList.get(i).id);
        intent.putExtra("orderId", id);
        intent.putExtra("mTabIndex", mTabIndex);
        startActivity(intent);
    }
}
