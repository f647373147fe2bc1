/*
 * Shows a searchable, paged list of projects, each with a worker count, and opens a per-project
 * screen when one is tapped. initData posts keyWord and type=1, with page_Index and page size in
 * the URL, under request code 355. Bind clears the list on page 1, otherwise appends, and also
 * shows the company name and the add-worker link. Searching, pulling down and an EventBus
 * "WorkerManagement" string all go back to page 1; pulling up moves to the next page, and a failed
 * 355 request steps it back. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.DepartmentAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkProjectManagementActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {

    private ListViewScroll department_list;
    private TextView mAddMemberTx;
    private PullToRefreshScrollView mScrollView;// 刷新条件
    private DepartmentAdapter mDepartAdapter;
    private List<Department> mDepartList = new ArrayList<>();
    private SearchView searchView;
    /**
     * Kept across paging so a pull up stays within the current search; "" means no filter.
     */
    private String mSearchEdit = "";// 输入搜索值
    private TextView mCompanyNameTx;
    private int page_Index = 1;
    /**
     * Taken from the latest successful response and passed on to the per-project screen.
     */
    private String mCompanyName;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_workprojectmanagement_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mAddMemberTx = (TextView) findViewById(R.id.add_member_tx);
        mAddMemberTx.setText("添加工人");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Strips the "&keyword=" prefix from the search text, so "&keyword=Li" becomes
                // "Li".
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号来查询");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mDepartAdapter = new DepartmentAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mAddMemberTx.setOnClickListener(this);
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down also drops any search, clearing both the box and the stored filter before
        // reloading page 1.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        page_Index++;
        initData();
    }
    /**
     * The page number goes in the query string, and the keyword and type go in the POST body.
     */
    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", mSearchEdit);
        params.put("type", "1");
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=plist&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize, 355, params, this);
    }

    /**
     * EventBus delivers posted strings here on the main thread; only "WorkerManagement" triggers a
     * reload from page 1, and other strings are ignored.
     */
    public void onEventMainThread(String action) {
        if (action.equals("WorkerManagement")) {
            mSearchEdit = "";
            page_Index = 1;
            initData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_tx:
                startActivity(new Intent(this, AddWorkerActivity.class));
                break;
        }
    }
    @Override
    protected String setTitleString() {
        return "按项目查看";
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
        mScrollView.onRefreshComplete();
        // Only responses for code 355 are bound; any other code just ends the loading state.
        if (code == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the pull-up increment so the same page is asked for again next time.
        if (code == 355 && page_Index > 1)
            page_Index--;
        Config.setRequestFailure(this, obj);
    }

    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // later pages are appended to the list
            if (page_Index == 1) {
                mDepartList.clear();
            }
            // Both data and rows are re-parsed from their string form before use.
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            // The add-worker link is shown only after a load succeeds.
            mAddMemberTx.setVisibility(View.VISIBLE);
            mCompanyName = data.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray row = JSON.parseArray(data.getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        Department entity = new Department();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("projectName");
                        entity.number = obj.getIntValue("num");
                        mDepartList.add(entity);
                    }
                }
            }
            // An empty result hides the list; the adapter is refreshed only when there are rows to
            // show.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, WorkerFindProjectManagerActivity.class);
        // The position indexes mDepartList directly, so the list and the adapter must stay in the
        // same order.
        intent.putExtra("projectId", mDepartList.get(position).id);
        intent.putExtra("title", mDepartList.get(position).name);
        intent.putExtra("mCompanyName", mCompanyName);
        startActivity(intent);
    }


}
