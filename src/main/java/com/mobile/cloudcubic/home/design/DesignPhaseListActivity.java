/*
 * Lists design-phase customer projects with keyword search and paging. The first load, a search
 * and a pull-down all reset pageIndex to 1, while a pull-up increments it before requesting. bind
 * clears mList only for page 1 and appends for later pages. On an error status or a failed request
 * the page counter is rolled back, so the next pull-up asks for the same page again. Tapping a row
 * opens DesignSummaryActivity with that row's project id.
 */
package com.mobile.cloudcubic.home.design;

import android.content.Intent;
import android.net.Uri;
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
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：设计阶段（处于设计阶段的客户项目列表，可搜索、分页），点击进入设计详情
 */
public class DesignPhaseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private DesignPhaseListAdapter mAdapter;
    private List<AllCustomerList> mList = new ArrayList<>();
    /**
     * 1-based page number, shared by the refresh callbacks, getData, bind and the rollback code.
     */
    private int pageIndex = 1;
    /**
     * Empty means no filter; it is URL-encoded on every request.
     */
    private String keyWord = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_designphaselist_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A non-empty "title" extra replaces the default title from setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入客户名称、电话、楼盘");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any "&keyword=" text is removed, and paging restarts at 1 so that bind replaces
                // the list instead of appending to it.
                keyWord = editcon.replace("&keyword=", "");
                pageIndex = 1;
                getData();
            }
        });
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new DesignPhaseListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-up, and pull-up drives paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Uri.encode keeps spaces, Chinese text or "&" in the keyword from breaking the query, so
        // "a&b" is sent as "a%26b".
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=designphaselist&keyword="
                + Uri.encode(keyWord), pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                bind(jsonobj);
            } else {
                // Undoes the increment made by a pull-up. For example, if page 3 fails, pageIndex
                // goes back to 2 and the next pull-up asks for 3 again. Page 1 is never reduced.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    private void bind(JSONObject jsonobj) {
        // Only the first page replaces the list; later pages append to what is already shown.
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                AllCustomerList entity = new AllCustomerList();
                entity.id = obj.getIntValue("id");
                // Missing parts become empty strings. For example, "Garden" with a null floor and
                // room "101" gives "Garden101", not "Gardennull101".
                entity.projectName = nonNull(obj.getString("propertyName")) + nonNull(obj.getString("floorCode")) + nonNull(obj.getString("roomCode"));
                entity.customerName = obj.getString("clientName");
                entity.letterTime = obj.getString("letterTime");
                entity.business = nonNull(obj.getString("clerkUserName"));
                entity.design = nonNull(obj.getString("designerName"));
                entity.service = nonNull(obj.getString("serviceName"));
                entity.dayOrTime = obj.getString("dayOrTime");
                entity.blanceTime = obj.getString("blanceTime");
                // A blank color from the server falls back to "333333".
                entity.custType = TextUtils.isEmpty(obj.getString("blanceTimeColor")) ? "333333" : obj.getString("blanceTimeColor");
                // Read from the outer data object, so every row of a page carries the same total
                // record count.
                entity.custSum = data.getIntValue("dataRecord");
                entity.lables = new ArrayList<>();
                // Each row's flow labels are parsed separately; a missing array leaves that row
                // with an empty, non-null label list.
                JSONArray flowRows = JSON.parseArray(obj.getString("projectFlowRows"));
                if (flowRows != null) {
                    for (int k = 0; k < flowRows.size(); k++) {
                        JSONObject flow = flowRows.getJSONObject(k);
                        FlowLayoutEntity lable = new FlowLayoutEntity();
                        lable.lable = flow.getString("flowNameStr");
                        lable.backColor = flow.getString("color");
                        lable.textColor = flow.getString("fontColor");
                        entity.lables.add(lable);
                    }
                }
                mList.add(entity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Used for the fields that are concatenated or shown directly, so a null never appears as the
     * text "null".
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DesignSummaryActivity.class);
        // position indexes directly into mList, in the same order that bind filled it.
        intent.putExtra("projectId", mList.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as for an error status, so a network failure does not skip a page.
        if (pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "设计阶段";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
