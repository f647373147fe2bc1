/*
 * Shows one sales order, fetched by the "id" intent extra: its header fields, a grid of attached
 * images and a paged list of order rows. Each load, whether initial, pull-down or pull-up, calls
 * initData with the current pageIndex. onSuccess passes a status-200 reply to Bind, while any
 * other status or a failed request shows a message and closes the screen. Bind fills the header,
 * rebuilds the image list and either replaces or extends mList depending on pageIndex. Tapping a
 * row opens SalesDetailsDetailsActivity for that row's id.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

import android.content.Intent;
import android.graphics.Color;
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
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectDepositListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：销售详情
 */
public class SalesDetailsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView mProjectNameTx, mProjectCustomerNameTx, mProjectBusinessNameTx, mProjectServiceNameTx, mProjectRemarksTx, mSalesHintTx, mSalesStatusTx;
    private LinearLayout pics_img_linear;
    private RecyclerView mRecyclerGird;
    private FinanceImgItemAdapter mGridAdapter;
    private ListViewScroll gencenter_list;
    private ProjectDepositListAdapter mAdapter;
    /**
     * The adapter is built over this same instance, so Bind must clear and add in place rather
     * than reassign it, or notifyDataSetChanged would refresh a stale list.
     */
    private List<ProjectPayment> mList = new ArrayList<>();
    /**
     * Rebuilt on each Bind that carries an "imageRows" array; if the array is absent the previous
     * images are kept.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private int id;
    private String url;
    /**
     * Page number sent with each request and read by Bind: 1 means replace the rows, anything
     * higher means append.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the caller passes no "id" extra, and that 0 then goes into the
        // request url.
        id = getIntent().getIntExtra("id", 0);
        mProjectNameTx = (TextView) findViewById(R.id.bill_number_tx);
        mProjectCustomerNameTx = (TextView) findViewById(R.id.sales_time_tx);
        mProjectBusinessNameTx = (TextView) findViewById(R.id.money_tx);
        mProjectServiceNameTx = (TextView) findViewById(R.id.project_customername_tx);
        mProjectRemarksTx = (TextView) findViewById(R.id.project_customerremarks_tx);
        mSalesHintTx = (TextView) findViewById(R.id.sales_hint_tx);
        mSalesStatusTx = (TextView) findViewById(R.id.sales_status_tx);
        // The layout's hint label is reused here to caption the date field.
        mSalesHintTx.setText("创建时间");
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);//图片列表显示
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ProjectDepositListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Built once from the order id; paging varies only the page arguments passed to the
        // request, not this string.
        url = "/newmobilehandle/Finance.ashx?action=zcxsorderdetail&id=" + id;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up on the same scroll view, which feed the two callbacks
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes Bind clear mList, so a refresh replaces the rows instead of
                // duplicating them.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, from page 1 a pull-up requests page 2, and Bind appends its rows
                // after the existing ones.
                pageIndex++;
                initData();
            }
        });
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        // 355 is the request code handed back to onSuccess and onFailure, though neither callback
        // here checks it.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, SalesDetailsListActivity.this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Called on both success and failure so the pull indicator stops whichever way the request
        // ends.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(SalesDetailsListActivity.this, jsonobj.getString("msg"));
            // A non-200 status closes the screen even on a later page load, discarding rows
            // already shown.
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SalesDetailsListActivity.this, obj);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_mainmaterialsales_salesdetailslist_activity);
    }

    @Override
    protected String setTitleString() {
        return "销售单";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    public void Bind(String json) {
        //解析details返回json
        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data"));
        // Three columns, so seven images lay out as three rows of three, three and one.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                //网格自身不滚动，由外层ScrollView滚动
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        JSONArray rows = JSON.parseArray(jsondata.getString("imageRows"));
        if (rows != null) {
            // Cleared before refilling because the header and images come back on every page, not
            // only the first.
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        // A fresh adapter is created on each Bind, always over the same imageRows list.
        mGridAdapter = new FinanceImgItemAdapter(SalesDetailsListActivity.this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The whole image section is hidden when there is nothing to show rather than leaving an
        // empty grid.
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        mSalesStatusTx.setText(jsondata.getString("statusStr"));
        // The colour may arrive with or without its leading "#": "FF0000" becomes "#FF0000" before
        // parsing, while "#FF0000" is used as it stands.
        if (!TextUtils.isEmpty(jsondata.getString("valueColor"))) {
            if (jsondata.getString("valueColor").contains("#")) {
                mSalesStatusTx.setTextColor(Color.parseColor(jsondata.getString("valueColor")));
            } else {
                mSalesStatusTx.setTextColor(Color.parseColor("#" + jsondata.getString("valueColor")));
            }
        }
        mProjectNameTx.setText(jsondata.getString("number"));
        mProjectCustomerNameTx.setText(jsondata.getString("date"));
        mProjectBusinessNameTx.setText(jsondata.getString("totalAmount"));
        mProjectServiceNameTx.setText(jsondata.getString("address"));
        // An empty or missing remark is shown as "无" instead of a blank field.
        mProjectRemarksTx.setText(TextUtils.isEmpty(jsondata.getString("remarks")) ? "无" : jsondata.getString("remarks"));
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Each element is turned back into text and reparsed, and anything that parses to
                // null is skipped.
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("number");
                    // Each row carries label/value pairs, maker name, creation time and amount,
                    // plus its status text and colours for the adapter to draw.
                    entity.contentStr = "制单人：";
                    entity.content = obj.getString("makeOrderName");
                    entity.money1Str = "创建时间：";
                    entity.money1 = obj.getString("date");
                    entity.money2Str = "花费金额：";
                    entity.money2 = obj.getString("totalAmount");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    entity.statusfontcolor = obj.getString("valueColor");
                    entity.statusbackcolor = obj.getString("valueBakColor");
                    mList.add(entity);
                }
            }
        }
        // Must follow the add loop so the list view redraws with every row appended above.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, SalesDetailsDetailsActivity.class);
        // The clicked position is used directly as an index into mList, which is the list the
        // adapter shows.
        intent.putExtra("id", mList.get(i).id);
        startActivity(intent);
    }
}
