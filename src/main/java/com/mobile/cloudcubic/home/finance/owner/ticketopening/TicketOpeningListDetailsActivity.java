/*
 * Shows one project's owner-side invoices page by page, under a header with the project name and
 * the partner company. The Intent's id is the project id, and an optional orderid switches the
 * request between the project's invoice list and its already-invoiced list for that order.
 * initData requests page pageIndex, and onSuccess passes a status-200 reply to Bind. Bind fills
 * the header, clears or extends mList and refreshes the adapter. Tapping a row opens
 * TicketOpeningDetailsActivity with this project id and the row's invoice id.
 */
package com.mobile.cloudcubic.home.finance.owner.ticketopening;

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
 * * @ClassName: TicketOpeningListDetailsActivity
 * @PackageName: com.mobile.cloudcubic.home.finance.owner.ticketopening
 * @Description: 业主端 - 项目的开票列表
 */
public class TicketOpeningListDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Project id from the "id" extra, or 0 when missing; it is sent as projectid and forwarded as
     * projectId when a row is tapped.
     */
    private int id;
    private TextView mProjectNameTx;//项目名称
    private TextView mProjectCustomerNameTx;//合作单位
    private ListViewScroll gencenter_list;
    private ProjectDepositListAdapter mAdapter;
    private List<ProjectPayment> mList = new ArrayList<>();//开票列表集合
    private PullToRefreshScrollView mScrollView;
    private String url;
    private int pageIndex = 1;//当前页
    /**
     * Order id from the "orderid" extra; the default of 0 selects the plain invoice list endpoint.
     */
    private int orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        orderid = getIntent().getIntExtra("orderid", 0);
        mProjectNameTx = (TextView) findViewById(R.id.project_name_tx);
        mProjectCustomerNameTx = (TextView) findViewById(R.id.project_customername_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ProjectDepositListAdapter(TicketOpeningListDetailsActivity.this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(TicketOpeningListDetailsActivity.this);
        ScrollConstants.setListViewEmpty(gencenter_list, TicketOpeningListDetailsActivity.this);//加载空页面
        // Example: id 7 with no orderid requests action=projectinvoicelist&projectid=7, while id 7
        // with orderid 3 requests action=projectalreadinvoicelist&projectid=7&orderid=3.
        if (orderid == 0) {
            url = "/newmobilehandle/Finance.ashx?action=projectinvoicelist&projectid=" + id;// 开票列表
        } else {
            url = "/newmobilehandle/Finance.ashx?action=projectalreadinvoicelist&projectid=" + id + "&orderid=" + orderid;// 已开票列表
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);//设置上拉下拉加载更
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                pageIndex = 1;
                // Going back to page 1 makes Bind clear mList before adding the fresh rows.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载更多
                pageIndex++;
                // pageIndex is advanced before the request, so Bind sees a value above 1 and
                // appends.
                initData();
            }
        });
        initData();
    }

    /**
     * volley 请求网络(获取开票列表)
     */
    private void initData() {
        setLoadingDiaLog(true);
        // The URL built in onCreate stays fixed; only pageIndex changes between requests.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, TicketOpeningListDetailsActivity.this);
    }

    @Override
    public void onSuccess(String result, int Tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        int status = jsonobj.getIntValue("status");
        // A non-200 status shows the server's msg and closes the screen, and onFailure does the
        // same after Config.setRequestFailure.
        if (status == 200) {
            Bind(result);//绑定数据
        } else {
            ToastUtils.showShortCenterToast(TicketOpeningListDetailsActivity.this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int Tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(TicketOpeningListDetailsActivity.this, error);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_ticketopening_ticketopeninglistdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "开票列表";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 绑定数据
     */
    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        JSONObject jsondata = JSON.parseObject(json.getString("data"));
        // Only page 1 clears the list; later pages are appended below the rows already shown.
        if (pageIndex == 1) {
            mList.clear();
        }
        // The header is rewritten from every page's reply, so the last page loaded decides what it
        // shows.
        mProjectNameTx.setText(jsondata.getString("projectName"));
        mProjectCustomerNameTx.setText(jsondata.getString("companyName"));
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    // getIntValue gives 0 when id is absent; this id becomes the detail screen's
                    // "id" extra.
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("billNo");
                    entity.contentStr = "单据编号：";
                    entity.content = obj.getString("costCode");
                    entity.money1Str = "开票时间：";
                    entity.money1 = obj.getString("createTime");
                    entity.money2Str = "开票金额：";
                    entity.money2 = obj.getString("amount");
                    // status is read as an int and statusStr as the badge text; the two colour
                    // fields below style that badge.
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    // An empty or missing valueColor falls back to white text, and an empty
                    // valueBakColor falls back to a #14a4f4 background.
                    entity.statusfontcolor = TextUtils.isEmpty(obj.getString("valueColor")) ? "#ffffff" : obj.getString("valueColor");
                    entity.statusbackcolor = TextUtils.isEmpty(obj.getString("valueBakColor")) ? "#14a4f4" : obj.getString("valueBakColor");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 列表的Item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(TicketOpeningListDetailsActivity.this, TicketOpeningDetailsActivity.class);
        // this.id is needed because the id parameter of onItemClick shadows the field; without it
        // the row id would be sent as projectId.
        intent.putExtra("projectId", this.id);
        intent.putExtra("id", mList.get(position).id);
        startActivity(intent);
    }

}
