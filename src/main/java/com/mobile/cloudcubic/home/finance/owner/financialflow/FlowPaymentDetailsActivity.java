/*
 * Loads one finance flow record, chosen by the "id" intent extra, with a GET request and shows it
 * as an image grid above a fixed list of label/value rows. onCreate builds the request URL once
 * and loads immediately. A pull-down repeats the same request, and a pull-up only stops the
 * refresh indicator, because there is nothing to page. On status 200, Bind rebuilds the image grid
 * and the thirteen detail rows; any other status or a request failure closes the screen.
 */
package com.mobile.cloudcubic.home.finance.owner.financialflow;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 流水付款详情
 */

public class FlowPaymentDetailsActivity extends BaseActivity {

    private LinearLayout pics_img_linear;
    private ListViewScroll gencenter_list;
    private List<PaymentDetails> mList = new ArrayList<>();
    private DepositDetailsAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    private String url;
    /**
     * Record id taken from the intent, 0 when the extra is missing; it is fixed into url once in
     * onCreate.
     */
    private int id;
    private RecyclerView mRecyclerGird;
    private FinanceImgItemAdapter mGridAdapter;
    /**
     * Image entries for the grid; Bind clears and refills them on each successful load that has an
     * "imageRows" array.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);

        pics_img_linear = findViewById(R.id.pics_img_linear);
        mRecyclerGird = findViewById(R.id.listview_contractinfo_rl);

        gencenter_list = findViewById(R.id.gencenter_list);
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // The URL is built once, so every refresh reloads the same record.
        url = "/newmobilehandle/Finance.ashx?action=financewaterdetail&id=" + id;

        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down re-requests the whole record, and Bind rebuilds both lists from
                // scratch.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // This screen has no paging, so a pull-up only ends the refresh gesture.
                mScrollView.onRefreshComplete();
            }
        });

        initData();

    }

    private void initData() {
        setLoadingDiaLog(true);

        // Plain GET with request code 355; the result is handled in onSuccess or onFailure.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and closes the screen, and a refresh
        // that fails this way closes it too.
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

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_deposit_depositdetails_activity);

    }

    @Override
    protected String setTitleString() {
        return "付款详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * Parses "data" from the raw response and fills both the image grid and the detail rows from
     * it.
     */
    public void Bind(String json) {
        JSONObject jsonobject = JSON.parseObject(json);
        JSONObject jsonData = JSON.parseObject(jsonobject.getString("data"));

        //图片
        GridLayoutManager layoutManager = new GridLayoutManager(this,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(layoutManager);
        JSONArray rows = JSON.parseArray(jsonData.getString("imageRows"));
        // When the response has no "imageRows" array, imageRows is not cleared and the images from
        // the previous load are shown again.
        if (rows!=null){
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++){
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                // Only each image's "path" is kept, stored as the entry's url.
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        // A new adapter is built on each load instead of notifying the old one.
        mGridAdapter = new FinanceImgItemAdapter(this,imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The image section is hidden when there are no images and shown again when a later load
        // has some.
        if (imageRows.size()==0){
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }

        // The list is cleared and refilled with thirteen rows in fixed order, all carrying the
        // record id and the same text colour. Only the first row (the document code) passes 1 as
        // its sixth argument and statusStr as its last; the other rows pass 0 and an empty string.
        mList.clear();
        mList.add(new PaymentDetails(jsonData.getString("id"), "单据编号", jsonData.getString("costCode"), "#565656", 0, 1, jsonData.getString("statusStr")));
        mList.add(new PaymentDetails(jsonData.getString("id"), "单据日期", jsonData.getString("makeTableTime"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "制单人", jsonData.getString("makeUserName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "收款人", jsonData.getString("clientUserName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "应收金额", jsonData.getString("receivablePrice"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "本次付款", jsonData.getString("realPrice"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "折扣", jsonData.getString("discountNumber"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "业务类别", jsonData.getString("appendtitle"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "付款账户", jsonData.getString("accountName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "已开金额", jsonData.getString("invoiceAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "未开金额", jsonData.getString("notInvoiceAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "已开票数", jsonData.getString("invoiceCount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsonData.getString("id"), "备注", jsonData.getString("remark"), "#565656", 0, 0, ""));

        // The list adapter is notified once, after all thirteen rows are in place.
        mAdapter.notifyDataSetChanged();
    }

}
