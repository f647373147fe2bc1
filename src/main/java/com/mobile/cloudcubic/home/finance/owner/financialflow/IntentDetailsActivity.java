/*
 * Shows the details of one payment record as a fixed list of label/value rows and a three-column
 * image grid. onCreate puts the id, orderId and bytype extras into a request URL and loads it
 * once. Pulling down reloads it, while pulling up only ends the refresh animation. onSuccess hands
 * a reply with status 200 to Bind, which rebuilds mList and imageRows from the "data" object; any
 * other status, or a failed request, shows a message and closes the screen. Tapping the row
 * flagged for navigation opens the invoice list for the same id and orderId.
 */
package com.mobile.cloudcubic.home.finance.owner.financialflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.finance.owner.ticketopening.TicketOpeningListDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款详情
 */
public class IntentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private PaymentDetailsAdapter mAdapter;
    /**
     * Record id from the "id" extra, kept as a string; it goes into the URL and is passed on when
     * the invoice list is opened.
     */
    private String id;
    private String url;
    private int bytype;
    /**
     * Defaults to 0 when the caller sends no "orderId" extra; onItemClick forwards it under the
     * key "orderid".
     */
    private int orderId;
    /**
     * Backing list shared with mAdapter; Bind refills this same instance, so the adapter never
     * needs a new list.
     */
    private List<PaymentDetails> mList = new ArrayList<PaymentDetails>();
    private PullToRefreshScrollView mScrollView;// 滚动视图
    private LinearLayout pics_img_linear; // 图片布局
    private RecyclerView mRecyclerGird;// 图片集合
    private FinanceImgItemAdapter mGridAdapter;
    /**
     * Image entries for the grid; Bind fills only their url field, from each row's "path".
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getStringExtra("id");
        orderId = getIntent().getIntExtra("orderId", 0);
        bytype = getIntent().getIntExtra("bytype", 0);
        setTitleContent(getIntent().getStringExtra("title"));
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        // The URL is built once from the extras, so every reload asks for the same record.
        url = "/newmobilehandle/Finance.ashx?action=alreadypaydetail&id=" + id + "&orderid=" + orderId + "&bytype=" + bytype; // 地址
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only pull-down fetches data; this call just stops the pull-up indicator so the
                // view does not stay in its refreshing state.
                mScrollView.onRefreshComplete();
            }
        });
        // First load; a pull-down later repeats the same request.
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Sends op 355 with this activity as listener; the reply arrives in onSuccess or
        // onFailure, and neither of them reads op.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int op) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh animation, whether the load came from onCreate or from a
        // pull-down.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // A non-200 status shows the server's "msg" text and then closes the screen instead of
            // leaving it half filled.
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int op) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
        // A request error also closes the screen, even on a pull-down refresh of a page that was
        // already showing data.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_deposit_depositdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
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

        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsonData = JSON.parseObject(jsonobj.getString("data"));
        // Uses three columns, and vertical scrolling is turned off so that scroll gestures are
        // left to the enclosing pull-to-refresh scroll view.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        JSONArray rows = JSON.parseArray(jsonData.getString("imageRows"));
        // A missing imageRows field leaves the images from the previous load in place, while an
        // empty array clears them.
        if (rows != null) {
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        // A new adapter is set on every Bind, which also covers the first call, when the grid has
        // none yet.
        mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The whole image section is hidden when no images are left; for example, an empty
        // imageRows array gives size 0 and GONE.
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        // Rows are rebuilt from scratch on each load, so a pull-down replaces them rather than
        // appending. The order of the add calls below is the order shown on screen.
        mList.clear();
        // Only this first row carries the record's status, statusStr and valueColor. The other
        // rows use the seven-argument constructor with 0 and an empty string in those places.
        mList.add(new PaymentDetails(jsonData.getString("id"), "业务类别", jsonData.getString("type"), "#565656", 0, jsonData.getIntValue("status"), jsonData.getString("statusStr"), jsonData.getString("valueColor")));
        mList.add(new PaymentDetails(jsonData.getString("id"), "单据编号", jsonData.getString("costCode"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "单据日期", jsonData.getString("createtime"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "制单人", jsonData.getString("makeCodeName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "收款人", jsonData.getString("reciveMoneyUserName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "应付金额", jsonData.getString("shouldPayAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "本次付款", jsonData.getString("nowPayPrice"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "累计付款", jsonData.getString("totalPayPrice"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "折扣", jsonData.getString("discountPrice"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "预付金额", jsonData.getString("YuFuPrice"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "付款账户", jsonData.getString("FKAccountName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "开户行", jsonData.getString("KHName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "账号", jsonData.getString("accountCode"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "已开金额", jsonData.getString("payInvoicePrice"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "未开金额", jsonData.getString("noInvoicePrice"), "#565656", 0, 0, ""));
        // This is the only row built with 1 as the fifth argument; onItemClick acts only on rows
        // whose isIntent is 1.
        mList.add(new PaymentDetails(jsonData.getString("id"), "已开票数", jsonData.getString("invoiceCount"), "#565656", 1, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "备注", jsonData.getString("remark"), "#565656", 0, 0, ""));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added, so position indexes mList directly; for example, position 15
        // is the 已开票数 row.
        if (mList.get(position).isIntent == 1) {
            Intent intent = new Intent(this, TicketOpeningListDetailsActivity.class);
            // Passes this.id, the record id from the extras, not the id parameter of this method,
            // which is the row id. The order id goes under the lower-case key "orderid".
            intent.putExtra("id", this.id);
            intent.putExtra("orderid", this.orderId);
            startActivity(intent);
        }
    }
}
