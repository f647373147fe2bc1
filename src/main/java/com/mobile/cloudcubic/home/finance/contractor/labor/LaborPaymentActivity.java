/*
 * Lists a project's labor documents under two tabs, labor consumption and labor contract, above a
 * header of project details. onCreate binds the header views, the tab view, the list and the
 * pull-to-refresh view, then loads the first tab. initData sends the base URL plus the current
 * mTabIndex; tabLeft and tabCenter change mTabIndex and reload. onSuccess passes a status-200
 * response to Bind, which fills the header and rebuilds mList from "rows", while a non-200 status
 * or a failed request closes the screen. Tapping a row opens LaborPaymentDetailsActivity with the
 * project id, the row's id and the current mTabIndex.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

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
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:劳务付款
 */
public class LaborPaymentActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, ScreenButtonTabView.onScreenTabCick {
    private ListViewScroll gencenter_list;
    private ProjectPaymentDetailsAdapter mAdapter;
    private List<ProjectPayment> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;

    /**
     * Header views, filled in Bind from the top-level fields of "data" on every successful load.
     */
    private TextView mProjectNameTx;
    private TextView mProjectCustomerNameTx;
    private TextView mProjectCopeWithMoneyTx;
    private TextView mProjectPaidMoneyTx;
    private TextView mCompanyTx;
    private TextView mProjectBusinessNameTx;
    private TextView mProjectServiceNameTx;
    private TextView mProjectDesignNameTx;

    /**
     * Two-tab selector; its callbacks reload the list for the chosen tab.
     */
    private ScreenButtonTabView tabBtn;

    /**
     * Project id from the "id" extra, used in the request URL and passed on as "projectId".
     */
    private int id;
    /**
     * Base URL without the tab parameter; initData appends it on each request.
     */
    private String url;

    /**
     * Starts at 1, so the first load fetches the consumption tab. It picks the amount label in
     * Bind and is forwarded on item click.
     */
    private int mTabIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        id = getIntent().getIntExtra("id", 0);

        mProjectNameTx = (TextView) findViewById(R.id.project_name_tx);
        mProjectCustomerNameTx = (TextView) findViewById(R.id.project_customername_tx);
        mProjectCopeWithMoneyTx = (TextView) findViewById(R.id.project_copewithmoney_tx);
        mProjectPaidMoneyTx = (TextView) findViewById(R.id.project_paidmoney_tx);
        mCompanyTx = (TextView) findViewById(R.id.company_tx);
        mProjectBusinessNameTx = (TextView) findViewById(R.id.project_businessname_tx);
        mProjectServiceNameTx = (TextView) findViewById(R.id.project_servicename_tx);
        mProjectDesignNameTx = (TextView) findViewById(R.id.project_designname_tx);

        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setSettingTable(1, 1, 0);
        // The third label is empty, which leaves only two usable tabs.
        tabBtn.setContent("劳务消耗", "劳务合同", "");
        tabBtn.setOnTabClick(this);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ProjectPaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        // This activity handles row taps itself via onItemClick.
        gencenter_list.setOnItemClickListener(this);

        // Sets the list's empty view before any data arrives.
        ScrollConstants.setListViewEmpty(gencenter_list, this);//设置默认的列表空视图

        url = "/newmobilehandle/Finance.ashx?action=projectlaowulist&projectid=" + id;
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
                // No paging exists, so the pull-up completes immediately.
                mScrollView.onRefreshComplete();
            }
        });

        initData();
    }

    private void initData() {//请求网络得到全部数据
        setLoadingDiaLog(true);
        // The URL is rebuilt on each call, e.g. id 42 on the contract tab requests
        // ...projectid=42&tabindex=2.
        _Volley().volleyRequest_GET(url + "&tabindex=" + mTabIndex, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull indicator for pull, tab-switch and first loads alike.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {//{"status":200,"msg":"查询成功","data":{}}
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(LaborPaymentActivity.this, jsonobj.getString("msg"));//提示错误信息
            // A non-200 status closes the whole list screen, including after a tab switch.
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {//请求失败
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
        // Any request failure also closes the screen.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_labor_laborpayment_activity);
    }

    @Override
    protected String setTitleString() {
        return "劳务付款";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 劳务消耗
     */
    @Override
    public void tabLeft() {
        // The old rows stay visible until the response arrives, because mList is only cleared in
        // Bind.
        mTabIndex = 1;
        initData();
    }

    /**
     * 劳务合同
     */
    @Override
    public void tabCenter() {
        // Contract tab: besides the request, this changes the amount label to "应付：" in Bind.
        mTabIndex = 2;
        initData();
    }

    @Override
    public void tabRight() {

    }

    /**
     * 功能:执行解析
     */
    public void Bind(String json) {
        JSONObject jsonobject = JSON.parseObject(json);
        String data = jsonobject.getString("data");//得到 data
        JSONObject jsondata = JSON.parseObject(data);
        // Cleared so the new tab's or refreshed rows replace the previous ones.
        mList.clear();
        mProjectNameTx.setText(jsondata.getString("projectFullName"));
        mProjectCopeWithMoneyTx.setText(jsondata.getString("allPrice"));
        mProjectPaidMoneyTx.setText(jsondata.getString("realPrice"));
        mProjectCustomerNameTx.setText(jsondata.getString("clientName"));
        mCompanyTx.setText(jsondata.getString("companyName"));
        mProjectBusinessNameTx.setText(jsondata.getString("clerkName"));
        mProjectServiceNameTx.setText(jsondata.getString("serviceName"));
        mProjectDesignNameTx.setText(jsondata.getString("designerName"));

        // "rows" is read as text and parsed; the null check means a response without rows leaves
        // the list empty while the header is still updated.
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Each element is turned back into text and parsed as an object; null results are
                // skipped.
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("code");
                    entity.contentStr = "单据日期：";
                    entity.content = obj.getString("date");
                    // Only the label changes between tabs; the value always comes from
                    // totalTaxAmount.
                    if (mTabIndex == 1) {
                        entity.money1Str = "价税合计：";
                    } else {
                        entity.money1Str = "应付：";
                    }
                    entity.money1 = obj.getString("totalTaxAmount");
                    entity.money2Str = "已付：";
                    entity.money2 = obj.getString("realPrice");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    // The server may omit status colours; white text on #14a4f4 is used when
                    // either field is empty.
                    entity.statusfontcolor = TextUtils.isEmpty(obj.getString("valueColor")) ? "#ffffff" : obj.getString("valueColor");
                    entity.statusbackcolor = TextUtils.isEmpty(obj.getString("valueBakColor")) ? "#14a4f4" : obj.getString("valueBakColor");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, LaborPaymentDetailsActivity.class);
        intent.putExtra("projectId", id);
        // The tapped position indexes mList directly, so the list and adapter must keep the same
        // order.
        intent.putExtra("id", mList.get(i).id);
        // Forwards the tab that is current at the moment of the tap.
        intent.putExtra("mTabIndex", mTabIndex);
        startActivity(intent);
    }
}
