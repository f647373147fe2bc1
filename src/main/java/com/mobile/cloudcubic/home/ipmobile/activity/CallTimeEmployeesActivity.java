/*
 * Shows a paged, searchable list of colleagues who received call minutes under the record id
 * passed in the Intent. Search, pull-down and pull-up each adjust mSearchEdit and page_Index, then
 * call initData, which posts one page request tagged 355. onSuccess passes that response to
 * MemberBind, which replaces the list on page 1 and appends rows on later pages. onFailure undoes
 * a page step so a failed load-more can be retried.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallTimeEmployeesAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赠送明细
 */
public class CallTimeEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    /**
     * Shared with the adapter by reference; MemberBind changes it in place and then notifies the
     * adapter.
     */
    private List<DepartmentMember> mMemberList = new ArrayList<>();
    private CallTimeEmployeesAdapter mMemberAdapter;
    private SearchView searchView;
    private ListViewScroll member_list;
    /**
     * Empty by default, so the first load and every pull-down send an empty keyword.
     */
    private String mSearchEdit = "";
    /**
     * 1-based number of the page to request; raised before a load-more and lowered again if it
     * fails.
     */
    private int page_Index = 1;
    /**
     * Record id from the Intent, 0 if absent, sent with every page request.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Search text may arrive with a "&keyword=" prefix, which is stripped before the
                // text goes into the POST body.
                mSearchEdit = editcon.replace("&keyword=", "");
                // A new search restarts at page 1, so MemberBind clears the old results.
                page_Index=1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        member_list = (ListViewScroll) findViewById(R.id.member_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled: pull down reloads, pull up loads more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mMemberAdapter = new CallTimeEmployeesAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down drops any active search filter as well as returning to the first page.
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request; onFailure lowers it again if this load fails.
        page_Index++;
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", mSearchEdit);
        // Paging goes in the query string, with the page size from Config; the keyword goes in the
        // body.
        _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=presentedperson&id=" + id + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize, 355, params, this);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_activity_calltimeemployees_activity);
    }

    @Override
    protected String setTitleString() {
        return "赠送明细";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh indicator is reset whatever the response code.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            MemberBind(result);
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        // Example: a load-more moves the page from 2 to 3; if it fails, the page returns to 2, so
        // the next pull-up asks for 3 again. Page 1 is never lowered.
        if (code == 355 && page_Index > 1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    public void MemberBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Clears only when the first page arrives, so later pages append to what is shown.
            if (page_Index == 1) {
                mMemberList.clear();
            }
            // The data field is itself JSON text; its rows field is parsed again into an array.
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    // Each row is parsed again from its string form; rows that parse to null are
                    // skipped.
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("personnelName");
                        entity.img = obj.getString("avatar");
                        entity.surname = obj.getString("surname");
                        entity.company = obj.getString("companycodeName");
                        entity.positionStr = obj.getString("departent");
                        entity.colorValue = obj.getString("Androidcolor");
                        entity.time = obj.getString("duration");
                        mMemberList.add(entity);
                    }
                }
            }
            // The list is hidden when nothing has loaded, such as a search with no matches on page
            // 1.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            // A non-200 status shows the server message through DialogBox.alertFins.
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }


    /**
     * Rows have no click action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
