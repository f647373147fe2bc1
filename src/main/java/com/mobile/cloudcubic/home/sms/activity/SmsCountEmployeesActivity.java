/*
 * Shows a paged, searchable list of gift details for the record whose id comes in the "id" intent
 * extra. Search, pull-down and pull-up each set mSearchEdit and page_Index, then call initData,
 * which posts keyWord along with id, page and Config.pageSize under code 355. MemberBind turns the
 * rows into DepartmentMember entries and clears the list only for page 1, so later pages are
 * appended. onFailure undoes the page advance made by a pull-up.
 */
package com.mobile.cloudcubic.home.sms.activity;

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

public class SmsCountEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private ListViewScroll member_list;
    private CallTimeEmployeesAdapter mMemberAdapter;
    private List<DepartmentMember> mMemberList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    /**
     * Sent as keyWord; a pull-down resets it to empty, so refreshing drops any search.
     */
    private String mSearchEdit = "";
    /**
     * One-based page number: page 1 replaces the list, higher pages append to it.
     */
    private int page_Index = 1;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id",0);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any "&keyword=" text is stripped from the search input, and every new search
                // restarts at page 1.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }
        });

        searchView.setHint("请输入姓名/手机号/工号来查询");
        member_list = (ListViewScroll) findViewById(R.id.member_list);
        ScrollConstants.setListViewEmpty(member_list, this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, so both onPullDownToRefresh and
        // onPullUpToRefresh can fire.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mMemberAdapter = new CallTimeEmployeesAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page advances before the request. A failed request rolls it back; a page that
        // returns no rows does not.
        page_Index ++;
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyWord", mSearchEdit);
        // id and paging go in the query string and the keyword in the POST body; code 355 routes
        // the reply to MemberBind.
        _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=smsgetdetails&id=" +id +"&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize, 355, params, this);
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
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The pull indicator is closed on every success, whatever the code.
        mScrollView.onRefreshComplete();
        if (code == 355) {// 获取赠送明细列表
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Example: a pull-up moves page 2 to 3; if that fails, the page returns to 2, so the next
        // pull-up asks for page 3 again. Page 1 is never decremented.
        if (code == 355 && page_Index > 1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * 解析赠送明细列表
     *
     */
    public void MemberBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            if (page_Index == 1) {
                mMemberList.clear();
            }
            // data is read as a string and parsed again to reach rows; a missing rows value yields
            // null and adds nothing.
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.ID = obj.getString("id");
                        // The display name joins the user name and the count, e.g. userName "A"
                        // with count 5 gives "A +5条".
                        entity.name = obj.getString("userName")+" +"+obj.getIntValue("count") +"条";
                        entity.img = obj.getString("avatar");
                        entity.surname = obj.getString("surname");
                        entity.company = obj.getString("companyName");
                        entity.positionStr = obj.getString("departent");
                        entity.colorValue = obj.getString("Androidcolor");
                        entity.time = obj.getString("time");
                        mMemberList.add(entity);
                    }
                }
            }
            // Checked after the merge, so the list hides only when no rows are held at all, not
            // when an appended page is empty.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            // Non-200 replies show the server's msg through DialogBox.alertFins and leave the list
            // unchanged.
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    /**
     * Item taps are registered in onCreate but do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
