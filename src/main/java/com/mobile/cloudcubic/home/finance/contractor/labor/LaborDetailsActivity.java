/*
 * Shows one labor record as a list of label/value rows fetched from the server. onCreate reads id,
 * orderId and mTabIndex from the intent; mTabIndex 1 selects the stockerorderdetial request, and
 * any other value selects getlaowupaydetail and retitles the screen. initData shows the loading
 * dialog and sends a GET; onSuccess hands a status-200 response to Bind, which rebuilds mList with
 * a fixed set of rows for that mode and refreshes the adapter. A non-200 status or a failed
 * request closes the screen. Pulling down repeats the same request, and pulling up only ends the
 * refresh indicator.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:劳务消耗（详情）
 */
public class LaborDetailsActivity extends BaseActivity {
    private ListViewScroll gencenter_list;
    private PaymentDetailsAdapter mAdapter;
    private List<PaymentDetails> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;

    /**
     * Record id from the "id" extra, 0 if absent; it is part of both request URLs.
     */
    private int id;
    /**
     * Only used by the mode-1 URL, so it can stay 0 in the other mode.
     */
    private int orderId;
    /**
     * Built once in onCreate; every refresh resends the same URL.
     */
    private String url;

    /**
     * 1 selects item-detail mode; any other value, including the default 0, selects payment mode.
     * Both the URL and the rows built in Bind depend on it, so the two always match.
     */
    private int mTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        id = getIntent().getIntExtra("id", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        mTabIndex = getIntent().getIntExtra("mTabIndex", 0);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);

        ScrollConstants.setListViewEmpty(gencenter_list, this);//设置默认的列表空视图
        // For example mTabIndex 1, id 5, orderId 9 requests ...stockerorderdetial&Id=5&orderId=9.
        if (mTabIndex == 1) {
            url = "/newmobilehandle/Finance.ashx?action=stockerorderdetial&Id=" + id + "&orderId=" + orderId;
        } else {
            // Only this branch calls setTitleContent, so mode 1 keeps the title the activity
            // starts with.
            setTitleContent("合同详情");
            url = "/newmobilehandle/Finance.ashx?action=getlaowupaydetail&id=" + id;
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        //设置PullToRefreshScrollView参数
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        //设置下拉刷新事件
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no further page to load, so the pull-up completes at once and the
                // indicator does not keep spinning.
                mScrollView.onRefreshComplete();
            }
        });

        // First load; without it the list stays empty until the user pulls down.
        initData();
    }

    private void initData() {//请求网络得到全部数据
        setLoadingDiaLog(true);
        // Every request uses code 355, so onSuccess does not need to check the code.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stops the pull indicator whether the request came from a pull or from the first load.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {//{"status":200,"msg":"查询成功","data":{}}
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(LaborDetailsActivity.this, jsonobj.getString("msg"));//提示错误信息
            // Any non-200 status closes the screen after the message, even when it comes from a
            // pull-down refresh.
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {//请求失败
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
        // A failed request also closes the screen, so the user never sees stale rows.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_paymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "劳务详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
    /**
     *功能:执行解析
     */
    public void Bind(String json) {
        // Reads the "data" field as a string and parses it a second time to get the record's
        // fields.
        JSONObject jsonobject = JSON.parseObject(json);
        String data = jsonobject.getString("data");//得到 data
        JSONObject jsondata = JSON.parseObject(data);
        // Cleared first so that a refresh replaces the rows instead of appending them.
        mList.clear();
        if(mTabIndex==1){
            // Every row takes the record id, a fixed label, the field value, the same grey colour
            // and the same fixed trailing arguments.
            mList.add(new PaymentDetails(jsondata.getString("id"), "名称", jsondata.getString("name"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "类别", jsondata.getString("typeName"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "编号", jsondata.getString("number"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "规格", jsondata.getString("spec"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "单位", jsondata.getString("unitName"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "类型", jsondata.getString("quotaType"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "数量", jsondata.getString("qty"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "销售价", jsondata.getString("marketPrice"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "参考价", jsondata.getString("basePrice"),"#565656", 0, 0, ""));
            // The amount row is added only when totalTaxAmount is non-empty, so mode 1 shows 10
            // rows without it and 11 with it; any exception is logged and the remarks row is still
            // added.
            try{
                if(!TextUtils.isEmpty(jsondata.getString("totalTaxAmount"))){
                    mList.add(new PaymentDetails(jsondata.getString("id"), "应付金额", jsondata.getString("totalTaxAmount"),"#565656", 0, 0, ""));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            mList.add(new PaymentDetails(jsondata.getString("id"), "备注", jsondata.getString("description"),"#565656", 0, 0, ""));
        }else{
            // Payment mode always builds 8 rows; "已付金额" and "本次支付" both show realPrice.
            mList.add(new PaymentDetails(jsondata.getString("id"), "业务类别", jsondata.getString("appendtitle"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "付款项目", jsondata.getString("payProjectName"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "单据金额", jsondata.getString("allprice"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "已付金额", jsondata.getString("realPrice"),"#565656", 0, 0, ""));
            // Unlike the other rows, this row's first argument comes from compnayId rather than
            // id.
            mList.add(new PaymentDetails(jsondata.getString("compnayId"), "折扣金额", jsondata.getString("discountPrice"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "处理中", jsondata.getString("amount"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "本次支付", jsondata.getString("realPrice"),"#565656", 0, 0, ""));
            mList.add(new PaymentDetails(jsondata.getString("id"), "备注", jsondata.getString("remarks"),"#565656", 0, 0, ""));
        }
        // Without this call the ListView keeps showing the old rows.
        mAdapter.notifyDataSetChanged();
    }
}
