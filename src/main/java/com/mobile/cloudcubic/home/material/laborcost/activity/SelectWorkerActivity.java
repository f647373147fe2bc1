/*
 * Lets the user pick a worker for one project site from a paged, searchable list and hands that
 * worker back to the screen that opened it. onCreate builds the search box, the pull-to-refresh
 * scroll view and the RecyclerView, then calls getData for the first page. onSuccess turns the
 * JSON rows into PeopleInfo objects in the shared list that the adapter displays. Search,
 * pull-down and pull-up all steer the shared pageIndex and searchStr, and a failed request undoes
 * a page advance. Tapping a row returns that PeopleInfo with RESULT_OK and closes the screen.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.laborcost.adapter.WorkerSelectAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择工人
 */
public class SelectWorkerActivity extends BaseActivity implements WorkerSelectAdapter.ItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    SearchView searchView;
    RecyclerView recyv;
    int id;//传递的工地ID
    WorkerSelectAdapter adapter;

    PullToRefreshScrollView pullScrollview;

    /**
     * The adapter is given this same instance, so changing it and then calling
     * notifyDataSetChanged updates the list on screen.
     */
    ArrayList<PeopleInfo> list = new ArrayList<>();

    /**
     * Page numbers start at 1. A response for page 1 replaces the list, and any later page is
     * appended to it.
     */
    int pageIndex = 1;
    private String searchStr = "";//搜索关键字

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_select_worker);
        // The id stays 0 when the caller passes no projectId extra.
        id = getIntent().getIntExtra("projectId",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The marker is stripped so only the typed keyword is sent. The page is reset to 1
                // so the results replace the current list instead of being appended.
                searchStr = editcon.replace("&keyword=", "");
                pageIndex = 1;
                getData();
            }
        });
        searchView.setHint("请输入关键字进行搜索");
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // BOTH turns on pull-down and pull-up gestures, so both refresh callbacks below can fire.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        recyv = (RecyclerView) findViewById(R.id.recyv);
        recyv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkerSelectAdapter(this, list);
        adapter.setItemClickListener(this);
        recyv.setAdapter(adapter);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("keywords",""+searchStr);
        // The project id goes in the URL and the keyword in the POST body. Request code 732 is
        // passed so that onFailure can tell this request apart.
        _Volley().volleyStringRequest_POST_PAGE("/newmobilehandle/newRequestOrder.ashx?action=gerprojectworker&projectid="+id, pageIndex, Config.pageSize, 732, map, this);
    }


    @Override
    protected String setTitleString() {
        return "选择工人";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // If the server does not return status 200, the page advance is undone so the next pull-up
        // asks for the same page again. For example, a failed pull-up from page 2 to page 3 leaves
        // pageIndex at 2.
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
            return;
        } else {

            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            // When rows is missing, the list is left as it was and the adapter is not notified.
            if (jsonArray != null) {
                if (pageIndex == 1)
                    list.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    PeopleInfo info = new PeopleInfo();
                    info.id = object.getIntValue("id");
                    info.name = object.getString("name");
                    info.headUrl = object.getString("avatar");
                    info.pinyin = object.getString("pinyin");
                    info.mobile = object.getString("mobile");
                    info.bankName = object.getString("bankName");
                    info.bankAccount = object.getString("bankAccount");
                    info.ysTotal = object.getString("ysTotal");
                    info.ysRealTotal = object.getString("ysRealTotal");
                    info.ysTotalRemain = object.getString("ysTotalRemain");
                    info.isOpenTotalXZ = object.getIntValue("isOpenTotalXZ");
                    info.ysPrice = object.getString("ysPrice");
                    info.realPrice = object.getString("realPrice");
                    info.ysRemain = object.getString("ysRemain");
                    info.isOpenXZ = object.getIntValue("isOpenXZ");

                    //工人分类
                    info.stockRows = new ArrayList<>();
                    JSONArray stockRows = object.getJSONArray("stockRows");
                    if (stockRows != null) {
                        for (int k = 0; k < stockRows.size(); k++) {
                            JSONObject stockRowsObject = stockRows.getJSONObject(k);
                            AllTitleBar entity = new AllTitleBar();
                            entity.id = stockRowsObject.getIntValue("id");
                            entity.name = stockRowsObject.getString("name");
                            entity.ysPrice = stockRowsObject.getString("ysPrice");
                            entity.realPrice = stockRowsObject.getString("realPrice");
                            entity.ysRemain = stockRowsObject.getString("ysRemain");
                            info.stockRows.add(entity);
                        }
                    }
                    list.add(info);
                }
                adapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only request 732 rolls the page back, and never below page 1.
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void click(int position) {
        Intent intent = new Intent();
        // The position indexes the same list the adapter shows, so it points to the row that was
        // tapped.
        PeopleInfo info = list.get(position);
        // The caller reads the chosen worker under the key peopleInfo when this activity returns
        // RESULT_OK.
        intent.putExtra("peopleInfo",info);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The refresh spinner is stopped at once rather than when data arrives, and the loading
        // dialog covers the wait. Pull-down also clears the keyword, so page 1 is reloaded without
        // the filter.
        refreshView.onRefreshComplete();
        pageIndex = 1;
        searchStr = "";
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        // This advances the page and keeps the current keyword. If the request fails, onFailure or
        // onSuccess moves pageIndex back.
        pageIndex += 1;
        getData();
    }
}
