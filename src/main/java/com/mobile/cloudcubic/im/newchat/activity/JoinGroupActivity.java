/*
 * Searches groups by name with paged POST requests and lists the results. The search box,
 * pull-down and pull-up all lead to initData, which sends the current keywords and pageIndex under
 * request code 732; onSuccess either replaces the list for page 1 or appends to it. Tapping a
 * group opens EditGroupActivity with that group's fields and groupStatus 0.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.newchat.adapter.ImGroupAdapter;
import com.mobile.cloudcubic.im.newchat.bean.GroupInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 加入群组
 */
public class JoinGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2{
    private ListView groupLv;
    private ImGroupAdapter adapter;
    private SearchView searchView;
    private ArrayList<GroupInfo> list = new ArrayList<GroupInfo>() ;
    /**
     * Posted with every page and kept between pulls, so paging continues within the last search.
     */
    private String keywords = "";
    private PullToRefreshScrollView mScrollView;
    /**
     * 1-based; reset to 1 by a new search or pull-down, raised by pull-up, lowered again when that
     * page fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_join_group);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initData(){
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("keywords", keywords);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/friends/newgroup.ashx?action=searchgroups", pageIndex, Config.pageSize
                , 732, map, this);
    }

    private void initView(){
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入群组名称查找");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                keywords = editcon.replace("&keyword=", "");
                // Going back to page 1 makes onSuccess clear the old results before adding the new
                // ones.
                pageIndex = 1;
                initData();
            }
        });

        groupLv = (ListView) findViewById(R.id.lv_group);
        ScrollConstants.setListViewEmpty(groupLv, this);
        adapter = new ImGroupAdapter(this, list);
        groupLv.setAdapter(adapter);
        groupLv.setOnItemClickListener(this);
    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // Only code 732 is sent here, so any non-200 answer rolls back the page: a failed page
            // 2 returns pageIndex to 1 and the next pull-up retries page 2.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            if(pageIndex == 1){
                list.clear();
            }
            // A null rows array adds nothing; on page 1 the list was already cleared, so the
            // screen then shows an empty result.
            JSONArray jsonArray = JSON.parseObject(jsonIsTrue.getString("data")).getJSONArray("rows");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject groupObj = jsonArray.getJSONObject(i);
                    GroupInfo info = new GroupInfo();
                    info.groupId = groupObj.getString("groupid");
                    info.groupname = groupObj.getString("groupname");
                    info.groupavatars = groupObj.getString("groupavatars");
                    info.introduce = groupObj.getString("groupdesc");
                    list.add(info);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same rollback as a non-200 answer; the code check always passes because 732 is the only
        // code this screen sends.
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "加入群组";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, EditGroupActivity.class);
        GroupInfo info = list.get(position);
        // groupStatus 0 and the group's fields go to EditGroupActivity as extras; "id" carries the
        // server's groupid string.
        intent.putExtra("groupStatus", 0);
        intent.putExtra("name", info.groupname);
        intent.putExtra("headUrl", info.groupavatars);
        intent.putExtra("id", info.groupId);
        intent.putExtra("introduce", info.introduce);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Raised before sending; onSuccess or onFailure lowers it again if this page fails.
        pageIndex ++;
        initData();
    }
}
