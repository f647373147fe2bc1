/*
 * Lists main-material sales orders page by page and opens SalesDetailsListActivity for the order
 * that is tapped. onCreate sets up the list and pull-to-refresh and loads page 1. Pulling down
 * resets pageIndex to 1, pulling up increments it, and both then call initData with the current
 * page. onSuccess passes a reply with status 200 to Bind, which clears mList only on page 1 and
 * otherwise appends the new rows, then refreshes the adapter. Any other status, or a failed
 * request, shows a message and closes the screen.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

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
import com.mobile.cloudcubic.home.finance.owner.adapter.MainMaterialSalesListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 主材销售
 */
public class MainMaterialSalesListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private String url;
    private List<ProjectPayment> mList = new ArrayList<ProjectPayment>();
    private MainMaterialSalesListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;// 滚动视图
    /**
     * Page to request next; 1 means the list is replaced, and any higher value means rows are
     * appended. For example, after two pull-ups it is 3, and Bind adds page 3 after pages 1 and 2.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The title extra is applied only when it is present and not empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new MainMaterialSalesListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The URL carries no paging; initData passes pageIndex and Config.pageSize to the paged
        // request separately.
        url = "/newmobilehandle/Finance.ashx?action=zcxsorderlist"; // 地址
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes Bind clear the list before adding the fresh first page.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is advanced before the request is sent. A page with no rows adds
                // nothing, but pageIndex keeps the new value.
                pageIndex++;
                initData();
            }

        });
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Every request uses op 355, and neither callback reads op.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int op) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // A non-200 reply on any page, including a pull-up for more rows, closes the whole
            // list after showing "msg".
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int op) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
        // A failed request on any page likewise closes the list, even when rows are already
        // showing.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_ticketopening_ticketopeninglist_activity);
    }

    @Override
    protected String setTitleString() {
        return "主材销售";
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

        JSONObject jobect = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jobect.getString("data"));
        // Clearing only on page 1 is what makes a pull-down replace the list and a pull-up append
        // to it.
        if (pageIndex == 1)
            mList.clear();
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Each item is parsed again from its string form; entries that parse to null are
                // skipped.
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("costCode");
                    // Each row pairs three fixed labels with the address, creation time and amount
                    // taken from the server.
                    entity.contentStr = "地址：";
                    entity.content = obj.getString("projectFullName");
                    entity.money1Str = "创建时间：";
                    entity.money1 = obj.getString("makeTableTime");
                    entity.money2Str = "花费金额：";
                    entity.money2 = obj.getString("totalRealPrice");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    // The server's colours are used when given. An empty or missing valueColor
                    // falls back to white text, and an empty or missing valueBakColor falls back
                    // to #14a4f4 for the background.
                    entity.statusfontcolor = TextUtils.isEmpty(obj.getString("valueColor")) ? "#ffffff" : obj.getString("valueColor");
                    entity.statusbackcolor = TextUtils.isEmpty(obj.getString("valueBakColor")) ? "#14a4f4" : obj.getString("valueBakColor");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the order id is passed on, as the int extra "id".
        Intent intent = new Intent(this, SalesDetailsListActivity.class);
        intent.putExtra("id", mList.get(position).id);
        startActivity(intent);
    }
}
