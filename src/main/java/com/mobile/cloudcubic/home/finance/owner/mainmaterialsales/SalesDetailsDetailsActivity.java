/*
 * Shows one sales order: header fields, an image grid and a list of line items, each of which can
 * be tapped to open SalesMaterialDetailsActivity. onCreate puts the int "id" extra into a fixed
 * detail URL and loads it. Pulling down reloads the same URL, while pulling up only ends the
 * refresh animation. A reply with status 200 goes to Bind, which fills the header text views,
 * rebuilds imageRows and mList from the "data" object and refreshes both adapters. Any other
 * status, or a failed request, shows a message and closes the screen.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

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
import com.mobile.cloudcubic.home.finance.entity.SalesDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.SalesDetailsListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售详情
 */
public class SalesDetailsDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private String url;
    private List<SalesDetails> mList = new ArrayList<SalesDetails>();
    private SalesDetailsListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;// 滚动视图
    /**
     * Sales order id from the "id" extra, 0 if it is absent; it is used in the URL and passed on
     * as "salebillid" when a line is opened.
     */
    private int id;
    private LinearLayout pics_img_linear; // 图片布局
    private RecyclerView mRecyclerGird;// 图片集合
    private FinanceImgItemAdapter mGridAdapter;
    /**
     * Image entries for the grid; Bind fills only their url field, from each row's "path".
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    /**
     * These views are bound to ids that do not match their names; for example, mProjectNameTx is
     * bound to bill_number_tx. Bind decides what each one shows.
     */
    private TextView mProjectNameTx, mProjectCustomerNameTx, mProjectBusinessNameTx, mProjectServiceNameTx, mProjectRemarksTx, mSalesHintTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        mProjectNameTx = (TextView) findViewById(R.id.bill_number_tx);
        mProjectCustomerNameTx = (TextView) findViewById(R.id.sales_time_tx);
        mProjectBusinessNameTx = (TextView) findViewById(R.id.money_tx);
        mProjectServiceNameTx = (TextView) findViewById(R.id.project_customername_tx);
        mProjectRemarksTx = (TextView) findViewById(R.id.project_customerremarks_tx);
        mSalesHintTx = (TextView) findViewById(R.id.sales_hint_tx);
        // The label beside sales_time_tx is set to 制单人 because Bind fills that view with
        // makeOrderName, not with a time.
        mSalesHintTx.setText("制单人");
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new SalesDetailsListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Built once, so every reload fetches the same order.
        url = "/newmobilehandle/Finance.ashx?action=llckorderdetail&id=" + id; // 地址
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only pull-down reloads; this just stops the pull-up indicator.
                mScrollView.onRefreshComplete();
            }

        });
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Sends op 355 with this activity as listener; the reply comes back to onSuccess or
        // onFailure.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int op) {
        setLoadingDiaLog(false);
        // Ends the refresh animation for both the first load and a pull-down.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // A non-200 status shows the server's "msg" and closes the screen rather than leaving
            // empty fields.
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int op) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
        // A request error also closes the screen, including during a pull-down on a page that
        // already shows data.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_mainmaterialsales_salesdetailslist_activity);
    }

    @Override
    protected String setTitleString() {
        return "销售详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 数据绑定
     */
    public void Bind(String json) {

        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data"));
        // Uses three columns, with vertical scrolling turned off so that scroll gestures go to the
        // enclosing pull-to-refresh scroll view.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        JSONArray rows = JSON.parseArray(jsondata.getString("imageRows"));
        // A missing imageRows field keeps the images from the previous load, while an empty array
        // clears them.
        if (rows != null) {
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        // A new adapter is set on each Bind, including the first, when the grid has none yet.
        mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The image section is hidden when the list is empty and shown otherwise.
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }

        // Maps the header fields: number goes to the bill-number view, makeOrderName to the view
        // labelled 制单人, totalAmount to money_tx and address to project_customername_tx.
        mProjectNameTx.setText(jsondata.getString("number"));

        mProjectCustomerNameTx.setText(jsondata.getString("makeOrderName"));
        mProjectBusinessNameTx.setText(jsondata.getString("totalAmount"));
        mProjectServiceNameTx.setText(jsondata.getString("address"));
        // An empty or missing remarks value shows 无 instead of a blank line.
        mProjectRemarksTx.setText(TextUtils.isEmpty(jsondata.getString("remarks")) ? "无" : jsondata.getString("remarks"));

        // 下拉刷新时重新加载明细，先清空旧数据
        mList.clear();
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Each item is parsed again from its string form, and null results are skipped.
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    SalesDetails entity = new SalesDetails();
                    entity.id = obj.getIntValue("id");
                    entity.imgUrl = obj.getString("image_url");
                    entity.name = obj.getString("j_name");
                    entity.number = obj.getString("J_barCode");
                    // Joins spec and unit into one line; for example, J_Spec "500g" with
                    // J_UnitCost "袋" gives "500g(单位：袋)".
                    entity.spec = obj.getString("J_Spec") + "(单位：" + obj.getString("J_UnitCost") + ")";
                    entity.count = obj.getString("expend");
                    entity.price = obj.getString("totalPrice");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SalesMaterialDetailsActivity.class);
        // Both ids go to the next screen: salebillid is this order's id from the extras, and id is
        // the tapped line's id from mList.
        intent.putExtra("salebillid", this.id);
        intent.putExtra("id", mList.get(position).id);
        startActivity(intent);
    }
}
