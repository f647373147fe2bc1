/*
 * Shows one repair record fetched from the server by the id passed in the launching Intent.
 * onCreate reads that id and initView wires the detail list, the image grid and the
 * pull-to-refresh scroll view, builds the request URL and calls initData, which issues a GET.
 * onSuccess hands a status-200 payload to Bind, which fills imageRows and mList and refreshes
 * their adapters; any other status, or a failed request, closes the screen. mList is shared with
 * the list adapter, so Bind mutates it in place rather than replacing it. Tapping a row flagged
 * isIntent == 1 opens CompanyDepositdeActivity.
 */
package com.mobile.cloudcubic.home.finance.contractor.fund;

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
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.CompanyDepositdeActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修明细
 */
public class FundDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Record id from the "id" Intent extra; it defaults to 0 when the extra is absent, and that 0
     * is still sent in the URL.
     */
    private int id;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private FinanceImgItemAdapter mGridAdapter;
    private RecyclerView mRecyclerGird;
    /**
     * Built once over mList, so it only shows new rows after mList changes and
     * notifyDataSetChanged is called.
     */
    private DepositDetailsAdapter mAdapter;
    private String url;
    private List<PaymentDetails> mList = new ArrayList<>();
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private LinearLayout pics_img_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Must be read before initView, because the request URL is built from it there.
        id = getIntent().getIntExtra("id", 0);
        initView();
    }

    private void initView() {
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Built once, so every pull-down refresh requests the same record.
        url = "/newmobilehandle/Finance.ashx?action=repaireinfodetail&id=" + id;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-up as well, but the pull-up handler below only ends the refresh
        // indicator and loads nothing.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Ending the refresh here keeps the indicator from spinning forever, because no
                // request is made on pull-up.
                mScrollView.onRefreshComplete();
            }
        });


        initData();
    }

    private void initData() {
        // The loading dialog shown here is hidden in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // The request code 355 is passed along, but neither callback checks it.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Each refresh ends in onSuccess or onFailure, and both stop the pull-to-refresh
        // indicator.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Only status 200 is bound; any other status shows the server's msg and closes the screen.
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
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.home_finance_owner_deposit_depositdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "维修明细";
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        // Three columns with vertical scrolling turned off, so the outer pull-to-refresh scroll
        // view does all the scrolling.
        GridLayoutManager manager = new GridLayoutManager(FundDetailsActivity.this, 3) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);

        JSONArray rows = JSON.parseArray(jsondata.getString("imageRows"));
        // When the payload has no imageRows array, the list is not cleared, so images from an
        // earlier load stay in the grid.
        if (rows != null) {
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);

            }
        }
        // Unlike mAdapter, the grid adapter is recreated on every bind.
        mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The image section is hidden when no images are present, for example when the array is
        // empty.
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        // Rebuilt from scratch on each bind, so a refresh replaces the ten rows instead of
        // appending to them.
        mList.clear();
        // This is the only row built with the eight-argument form, which also carries statusStr
        // and valueColor.
        mList.add(new PaymentDetails(jsondata.getString("id"), "维修类型", jsondata.getString("repairType"), "#565656", 0, 1, jsondata.getString("statusStr"), jsondata.getString("valueColor")));
        mList.add(new PaymentDetails(jsondata.getString("id"), "保修时间", jsondata.getString("repairDate"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "维修负责", jsondata.getString("userName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "保修接待", jsondata.getString("receptionPeopleName"), "#565656", 0, 0, ""));
        // The only row that uses compnayId as its id, a 1 in the fifth argument and the colour
        // #14a4f4; the other nine use the record id and 0.
        mList.add(new PaymentDetails(jsondata.getString("compnayId"), "合作单位", jsondata.getString("compnayName"), "#14a4f4", 1, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "维修成本", jsondata.getString("repairAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "客户付款", jsondata.getString("paidAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "扣维修金", jsondata.getString("duesAmount"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "常见问题", jsondata.getString("question"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "保修内容", jsondata.getString("content"), "#565656", 0, 0, ""));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only rows with isIntent equal to 1 respond to a tap; taps on other rows do nothing.
        if (mList.get(position).isIntent == 1) {
            Intent intt = new Intent(this, CompanyDepositdeActivity.class);
            Bundle data = new Bundle();
            // idStr must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException; for example "37" is passed on as 37.
            data.putInt("id", Integer.parseInt(mList.get(position).idStr));
            data.putInt("pageid", 1);
            // The target screen gets id and pageid inside a nested Bundle under the key "data",
            // not as top-level extras.
            intt.putExtra("data", data);
            startActivity(intt);
        }
    }


}
