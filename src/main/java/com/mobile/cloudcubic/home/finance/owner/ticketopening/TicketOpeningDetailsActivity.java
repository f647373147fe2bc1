/*
 * Shows the details of one owner-side invoice record as a fourteen-row label and value list.
 * onCreate reads the project and record ids from the Intent, builds the request URL once and calls
 * initData. A status-200 reply goes to Bind, which rebuilds mList and refreshes the adapter. Any
 * other status, or a failed request, shows a message and closes the screen. Pull-down repeats the
 * same request, while pull-up only ends the refresh animation because there is a single record and
 * no paging.
 */
package com.mobile.cloudcubic.home.finance.owner.ticketopening;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.MaterialPaymentSheetListActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidListActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * * @ClassName: TicketOpeningDetailsActivity
 * @PackageName: com.mobile.cloudcubic.home.finance.owner.ticketopening
 * @Description: 业主端 - 开票详情
 */
public class TicketOpeningDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Project id from the "projectId" extra, or 0 when the extra is absent; it is sent as the
     * projectid query parameter.
     */
    private int projectId;
    /**
     * Invoice record id from the "id" extra, also 0 when missing; it is sent as the id query
     * parameter.
     */
    private int id;
    private ListViewScroll gencenter_list;
    private DepositDetailsAdapter mAdapter;
    /**
     * The adapter holds this same instance, so Bind changes it in place and the rows appear only
     * after notifyDataSetChanged.
     */
    private List<PaymentDetails> mList = new ArrayList<>();//开票详情集合
    private PullToRefreshScrollView mScrollView;
    /**
     * Built once in onCreate and reused by every refresh, so the ids stay fixed for the life of
     * this screen.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new DepositDetailsAdapter(TicketOpeningDetailsActivity.this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(TicketOpeningDetailsActivity.this);
        ScrollConstants.setListViewEmpty(gencenter_list, TicketOpeningDetailsActivity.this);//加载空页面
        // Example: projectId 5 and id 12 give ...action=invoicedetail&projectid=5&id=12.
        url = "/newmobilehandle/Finance.ashx?action=invoicedetail&projectid=" + projectId + "&id=" + id;
        // Assigned before the first initData, because both callbacks call onRefreshComplete on
        // this view.
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);//设置上拉下拉加载更
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // Pull-down reloads the whole record, and because Bind clears mList first, repeated
            // refreshes do not stack duplicate rows.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                initData();
            }

            // Pull-up sends no request and only closes the refresh footer, since the detail is a
            // single record.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载更多
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    /**
     * volley 请求网络(获取开票详情数据)
     */
    private void initData() {
        // The loading dialog opened here is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // The activity passes itself as the receiver of the onSuccess or onFailure callback.
        _Volley().volleyRequest_GET(url, 355, TicketOpeningDetailsActivity.this);
    }

    @Override
    public void onSuccess(String result, int Tag) {
        setLoadingDiaLog(false);
        // Stops the pull-to-refresh animation whether this reply came from the first load or from
        // a pull-down.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        int status = jsonobj.getIntValue("status");
        // Any status other than 200 shows the server's msg text and closes the screen instead of
        // leaving an empty detail page.
        if (status == 200) {
            Bind(result);//绑定数据
        } else {
            ToastUtils.showShortCenterToast(TicketOpeningDetailsActivity.this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int Tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request is reported through Config.setRequestFailure, and the screen then
        // closes, the same as for a non-200 status.
        Config.setRequestFailure(TicketOpeningDetailsActivity.this, error);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_ticketopening_ticketopeningdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "开票详情";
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
        // The reply's data field is parsed again as an object, and every row below reads its value
        // from it.
        JSONObject jsondata = JSON.parseObject(json.getString("data"));
        // Clearing before adding keeps the list at exactly fourteen rows after each load.
        mList.clear();
        // Each row repeats the record id and carries a fixed label, the server value and a text
        // colour; only this first row passes 1 as the sixth argument plus the statusStr value.
        mList.add(new PaymentDetails(jsondata.getString("id"), "申请编号", jsondata.getString("billNo"), "#565656", 0, 1, jsondata.getString("statusStr")));
        mList.add(new PaymentDetails(jsondata.getString("id"), "项目地址", jsondata.getString("projectName"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "单据编号", jsondata.getString("costCode"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "制单人", jsondata.getString("makeOrderName"), "#565656", 0, 0, ""));
        // The amount row uses #14a4f4 instead of #565656 so it stands out from the other values.
        mList.add(new PaymentDetails(jsondata.getString("id"), "开票金额", jsondata.getString("amount"), "#14a4f4", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "增值税", jsondata.getString("vat"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "提交时间", jsondata.getString("createTime"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "开票日期", jsondata.getString("billingDate"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "有限期", jsondata.getString("expirationDate"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "开票类型", jsondata.getString("invoiceTypeStr"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "发票编号", jsondata.getString("invoiceNumber"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "抬头类型", jsondata.getString("headerTypeStr"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "开票抬头", jsondata.getString("invoiceHeader"), "#565656", 0, 0, ""));
        mList.add(new PaymentDetails(jsondata.getString("id"), "开户行", jsondata.getString("bank"), "#565656", 0, 0, ""));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 列表的Item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap action depends on the row's isIntent: 1 opens PaidListActivity, 2 opens
        // MaterialPaymentSheetListActivity, and any other value ignores the tap; neither Intent
        // carries extras.
        if (mList.get(position).isIntent == 1) {//已付款记录
            Intent intent = new Intent(TicketOpeningDetailsActivity.this, PaidListActivity.class);
            startActivity(intent);
        } else if (mList.get(position).isIntent == 2) {//付款单
            Intent intent = new Intent(TicketOpeningDetailsActivity.this, MaterialPaymentSheetListActivity.class);
            startActivity(intent);
        }
    }

}
