/*
 * Paged, searchable list screen. onCreate wires the search box, the list and the pull-to-refresh
 * view, and every path into the data sets keyWord and pageIndex and then calls getData. getData
 * posts the keyword and page to url as task 355. onSuccess hands a status-200 reply to Bind, which
 * clears the list on page 1, appends each row through addRow and refreshes the adapter. onFailure
 * steps pageIndex back so the next pull retries. Subclasses change behaviour through url,
 * searchHint, createAdapter, rowTarget, clearRows and addRow.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 劳务付款（承包商）：项目列表，显示合同款与已付款；点项目打开该项目的劳务付款 LaborPaymentActivity。
 * 甲方项目信息 ProjectListActivity、供应商付款申请 PaymentApplyListActivity 继承本类，只改接口、提示、适配器、行与点击目标。
 */
public class LaborPaymentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private SearchView searchView;
    private BaseAdapter mAdapter;
    /**
     * Passed to the adapter in createAdapter; Bind changes it in place and then calls
     * notifyDataSetChanged, and onItemClick indexes it by row position.
     */
    protected List<AllCustomerList> mList = new ArrayList<>();
    protected String url = "/newmobilehandle/Finance.ashx?action=projectlaowupaylist";
    protected String searchHint = "搜索项目名称或客户姓名、电话";
    private String keyWord = "";
    /**
     * 1-based page number; 1 means a fresh load that replaces the list.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The title extra replaces the default from setTitleString only when it is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint(searchHint);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Back to page 1 so that Bind clears the old results before showing the search
                // hits.
                pageIndex = 1;
                // Removes every "&keyword=" occurrence; for example "&keyword=Li" becomes "Li",
                // and text without it passes through unchanged.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = createAdapter();
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The click listener is attached only when rowTarget is non-null, so onItemClick never
        // builds an Intent for a null class.
        if (rowTarget() != null)
            gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down drops any search filter and reloads from page 1.
                keyWord = "";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances before the request; onFailure undoes this if the request fails.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    protected BaseAdapter createAdapter() {
        return new LaborPaymentListAdapter(this, mList);
    }

    /** 点行打开的页面；null 时行不可点 */
    protected Class<?> rowTarget() {
        return LaborPaymentActivity.class;
    }

    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyWord", keyWord);
        // 355 is the task id that onSuccess checks; Config.pageSize is passed as the page size for
        // each request.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_project_list_activity);
    }

    @Override
    protected String setTitleString() {
        return "劳务付款";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int taskid) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (taskid == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int taskid) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
        // Only pages above 1 are rolled back, so a failed page 3 leaves pageIndex at 2 for the
        // next pull-up, and a failed first load stays at 1.
        if (pageIndex > 1)
            pageIndex--;
    }

    public void Bind(String result) {
        // The reply's data member is parsed again as its own JSON object, and its rows member as
        // an array.
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // Page 1 replaces the list and later pages append: 10 rows on page 1 followed by 10 on
        // page 2 gives 20 items.
        if (pageIndex == 1) {
            clearRows();
        }
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj == null)
                    continue;
                addRow(obj);
            }
        }
        // Runs even when rows is missing, so an empty page 1 still clears the visible list.
        mAdapter.notifyDataSetChanged();
    }

    protected void clearRows() {
        mList.clear();
    }

    protected void addRow(JSONObject obj) {
        AllCustomerList entity = new AllCustomerList();
        entity.id = obj.getIntValue("id");
        entity.projectName = obj.getString("projectfullname");
        entity.allPrice = obj.getString("allPrice");
        entity.realPrice = obj.getString("realPrice");
        entity.customerName = obj.getString("customerName");
        entity.companyname = obj.getString("companyname");
        entity.exName = obj.getString("clerkname");
        // Labels are paired by code, not by name: exName with business, gcName with service,
        // jlName with design. Each label is "" when its name is empty or missing, so a missing
        // managername gives an empty service.
        entity.business = TextUtils.isEmpty(entity.exName) ? "" : "业务:";
        entity.gcName = obj.getString("managername");
        entity.service = TextUtils.isEmpty(entity.gcName) ? "" : "项目经理:";
        entity.jlName = obj.getString("designername");
        entity.design = TextUtils.isEmpty(entity.jlName) ? "" : "设计:";
        mList.add(entity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the row's int id as the "id" extra to whichever class rowTarget returns.
        Intent intent = new Intent(this, rowTarget());
        intent.putExtra("id", mList.get(position).id);
        startActivity(intent);
    }
}
