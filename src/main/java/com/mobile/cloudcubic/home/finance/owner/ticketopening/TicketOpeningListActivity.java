/*
 * Lists the owner-side projects that have invoices, one page at a time, and opens a project's
 * invoice list when a row is tapped. initData requests page pageIndex of the invoiceprojectlist
 * endpoint. onSuccess passes a status-200 reply to Bind, which replaces mList when pageIndex is 1
 * and otherwise appends to it, then refreshes the adapter. Pull-down resets pageIndex to 1 and
 * pull-up advances it before each request, so pageIndex and mList together hold the paging state.
 */
package com.mobile.cloudcubic.home.finance.owner.ticketopening;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.TicketOpeningListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * * @ClassName: TicketOpeningListActivity
 * @PackageName: com.mobile.cloudcubic.home.finance.owner.ticketopening
 * @Description: 业主端 - 开票列表
 */
public class TicketOpeningListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private TicketOpeningListAdapter mAdapter;
    /**
     * The adapter holds this same list; Bind changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ProjectPayment> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private String url;
    /**
     * Read both by the request and by Bind's choice between clearing and appending, so it must be
     * set before initData runs.
     */
    private int pageIndex = 1;//当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A non-empty "title" extra replaces the default title; a null or empty extra keeps the
        // one from setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new TicketOpeningListAdapter(TicketOpeningListActivity.this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(TicketOpeningListActivity.this);
        ScrollConstants.setListViewEmpty(gencenter_list, TicketOpeningListActivity.this);//加载空页面
        url = "/newmobilehandle/Finance.ashx?action=invoiceprojectlist";
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);//设置上拉下拉加载更
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                pageIndex = 1;
                // Resetting to 1 makes Bind clear mList, so the reload replaces the rows instead
                // of appending to them.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载更多
                pageIndex++;
                // Example: after two pull-ups pageIndex is 3, so page 3 is requested and its rows
                // land after those of pages 1 and 2.
                initData();
            }
        });
        initData();
    }

    /**
     * volley 请求网络(获取列表数据)
     */
    private void initData() {
        setLoadingDiaLog(true);
        // The page number and Config.pageSize go to the paging request helper; the URL itself
        // holds no page parameters.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, TicketOpeningListActivity.this);
    }

    @Override
    public void onSuccess(String result, int Tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        int status = jsonobj.getIntValue("status");
        // A non-200 status, like a request failure, closes the screen after showing the message,
        // so any pages already loaded are lost.
        if (status == 200) {
            Bind(result);//绑定数据
        } else {
            ToastUtils.showShortCenterToast(TicketOpeningListActivity.this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int Tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(TicketOpeningListActivity.this, error);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_ticketopening_ticketopeninglist_activity);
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
        // Only the first page clears the list; later pages are appended, so the on-screen order
        // follows page order.
        if (pageIndex == 1) {
            mList.clear();
        }
        // When rows yields null the loop is skipped, but the adapter is still notified, so a
        // cleared first page shows as empty.
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Each element is serialised and parsed again into a JSONObject; elements that
                // come back null are skipped.
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    // getIntValue yields 0 when id is absent; onItemClick forwards this id.
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("projectfullname");
                    entity.contentStr = "";
                    // companyName fills both content and money1, with money1 labelled 合作单位 and
                    // contentStr left blank.
                    entity.content = obj.getString("companyName");
                    entity.money1Str = "合作单位：";
                    entity.money1 = obj.getString("companyName");
                    entity.money2Str = "已开金额：";
                    entity.money2 = obj.getString("totalInvoice");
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
        // Only the project id is passed, so with no orderid extra the next screen falls back to 0
        // and loads that project's full invoice list.
        Intent intent = new Intent(TicketOpeningListActivity.this, TicketOpeningListDetailsActivity.class);
        intent.putExtra("id", mList.get(position).id);
        startActivity(intent);
    }

}
