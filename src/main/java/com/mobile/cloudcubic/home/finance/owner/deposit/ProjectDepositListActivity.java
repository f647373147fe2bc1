/*
 * Shows a project's deposit summary and its paged list of deposits. onCreate reads the project id,
 * builds the list URL, and initData requests page pageIndex with Config.pageSize rows. Pulling
 * down resets pageIndex to 1 and reloads, while pulling up increments it and loads the next page.
 * Bind rewrites the header fields on every response, clears mList only for page 1, and appends
 * each row as a ProjectPayment. Tapping a row opens DepositDetailsActivity with that row's id and
 * type. A non-200 status or a failed request shows a message and finishes the activity.
 */
package com.mobile.cloudcubic.home.finance.owner.deposit;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectDepositListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 项目定金
 */

public class ProjectDepositListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * These header views are filled from top-level fields of the response's data object, not from
     * its rows.
     */
    private TextView mProjectNameTx;//项目名称
    private TextView mProjectCustomerNameTx;//客户名称
    private TextView mProjectBusinessNameTx;//业务员
    private TextView mProjectServiceNameTx;//客服
    private TextView mProjectDesignNameTx;//设计
    private TextView mProjectCopeWithMoneyTx;//应交定金
    private TextView mProjectPaidMoneyTx;//已交定金
    private TextView mProjectUnpaidMoneyTx;//未交定金

    private ListViewScroll gencenter_list;

    private PullToRefreshScrollView mScrollView;

    private String url;
    /**
     * Starts at 1. Page 1 replaces the list and higher pages append to it; after two pull-ups, for
     * example, pageIndex is 3 and that page's rows go after the existing ones.
     */
    private int pageIndex = 1;
    private int id;

    /**
     * Shared by the adapter and onItemClick, which uses the clicked position as an index into it.
     */
    private List<ProjectPayment> mList = new ArrayList<>();
    private ProjectDepositListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        mProjectNameTx = (TextView) findViewById(R.id.project_name_tx);
        mProjectCustomerNameTx = (TextView) findViewById(R.id.project_customername_tx);
        mProjectBusinessNameTx = (TextView) findViewById(R.id.project_businessname_tx);
        mProjectServiceNameTx = (TextView) findViewById(R.id.project_servicename_tx);
        mProjectDesignNameTx = (TextView) findViewById(R.id.project_designname_tx);
        mProjectCopeWithMoneyTx = (TextView) findViewById(R.id.project_copewithmoney_tx);
        mProjectPaidMoneyTx = (TextView) findViewById(R.id.project_paidmoney_tx);
        mProjectUnpaidMoneyTx = (TextView) findViewById(R.id.project_unpaidmoney_tx);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ProjectDepositListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // The URL carries only the project id; pageIndex and the page size are passed separately
        // on each request.
        url = "/newmobilehandle/Finance.ashx?action=projectdjlist&projectid=" + id;
        initData();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes Bind clear mList and rebuild the list from the first page.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The index is advanced before the request. A failed load finishes the activity,
                // so the advanced value is never retried.
                pageIndex++;
                initData();
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_projectpaymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目定金";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void initData() {
        setLoadingDiaLog(true);
        // This request is the paged variant; pageIndex is read when the call is made, so it must
        // be updated before initData is called.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
        finish();
    }

    public void Bind(String json) {
        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data"));
        // Only the first page clears the list, so later pages append after the rows already shown.
        if (pageIndex == 1) {
            mList.clear();
        }
        // Every page's response rewrites these summary fields, so the most recent response decides
        // what the header shows.
        mProjectNameTx.setText(jsondata.getString("projectFullName"));
        mProjectCustomerNameTx.setText(jsondata.getString("companyName"));
        mProjectBusinessNameTx.setText(jsondata.getString("clerkName"));
        mProjectServiceNameTx.setText(jsondata.getString("serviceName"));
        mProjectDesignNameTx.setText(jsondata.getString("designerName"));
        mProjectCopeWithMoneyTx.setText(jsondata.getString("totaleRceivableDeposit"));
        mProjectPaidMoneyTx.setText(jsondata.getString("totaleRealPrice"));
        mProjectUnpaidMoneyTx.setText(jsondata.getString("notRceivablePrice"));

        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Each element is converted to a string and parsed again, and an element that
                // yields null is skipped.
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    entity.id = obj.getIntValue("id");
                    entity.type = obj.getIntValue("type");
                    entity.name = obj.getString("name");
                    // contentStr is left blank, and content holds receivableDeposit, the same
                    // value as money1.
                    entity.contentStr = "";
                    entity.content = obj.getString("receivableDeposit");
                    // Each label string is paired with its amount: money1 holds receivableDeposit
                    // and money2 holds notRceivablePrice.
                    entity.money1Str = "应交定金：";
                    entity.money1 = obj.getString("receivableDeposit");
                    entity.money2Str = "未交定金：";
                    entity.money2 = obj.getString("notRceivablePrice");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    // The text and background colour strings are passed to the entity exactly as
                    // the server sends them.
                    entity.statusfontcolor = obj.getString("valueColor");
                    entity.statusbackcolor = obj.getString("valueBakColor");
                    mList.add(entity);
                }
            }
        }
        // The adapter is notified once, after all of this page's rows have been added.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//打开定金详情
        // DepositDetailsActivity builds its request from the id and type extras, and position i is
        // used directly as the index into mList.
        Intent intent = new Intent(this, DepositDetailsActivity.class);
        intent.putExtra("id", mList.get(i).id);
        intent.putExtra("type", mList.get(i).type);
        startActivity(intent);
    }
}
