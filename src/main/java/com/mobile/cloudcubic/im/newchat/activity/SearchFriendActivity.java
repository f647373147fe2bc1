/*
 * Searches for users by name through a paged POST request and lists the matches; tapping a match
 * opens UserInfoActivity for that user. Creation, a new search and a pull-down all load page 1
 * with the current keywords, while a pull-up loads the next page with the same keywords. Every
 * reply arrives in onSuccess with request code 732: page 1 replaces list and later pages append to
 * it, and a failed or non-200 reply moves pageIndex back one page.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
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
import com.mobile.cloudcubic.im.newchat.adapter.RecommendAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索好友
 */
public class SearchFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private ListViewScroll recommendLv;
    private ArrayList<LinkManInfo> list = new ArrayList<>();
    private RecommendAdapter adapter;
    /**
     * Search text sent as the keywords field. It starts empty, so the first load runs with an
     * empty keyword.
     */
    private String keywords = "";
    /**
     * Current page. A new search or pull-down resets it to 1, a pull-up raises it, and it is
     * lowered again if that page fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_recommend_friend);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    /**
     * 请求数据
     */
    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> pathMap = new HashMap<>();
        pathMap.put("keywords", keywords);
        // The keyword travels in the POST body rather than the URL, and 732 is the only request
        // code this activity uses.
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/friends/newfriend.ashx?action=searchfriend"
                , pageIndex, Config.pageSize, 732, pathMap, this);
    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入姓名查找");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
                // Removes any "&keyword=" text from the search string, then restarts from page 1
                // so the new results replace the old ones.
                keywords = editcon.replace("&keyword=","");
                pageIndex = 1;
                initData();
            }
        });
        recommendLv = (ListViewScroll) findViewById(R.id.lv_recommend);
        ScrollConstants.setListViewEmpty(recommendLv, this);
        adapter = new RecommendAdapter(this, list);
        recommendLv.setAdapter(adapter);
        recommendLv.setOnItemClickListener(this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // A non-200 status also steps the page back, so the next pull-up asks for the same
            // page again.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonObject = JSON.parseObject(jsonIsTrue.getString("data"));
            JSONArray mListArray = jsonObject.getJSONArray("rows");
            // The list is cleared only after a successful reply, so a failed search keeps showing
            // the previous results.
            if (pageIndex == 1) {
                list.clear();
            }
            // If page 1 comes back with no rows, the list stays cleared; on later pages nothing is
            // appended.
            if (mListArray != null) {
                for (int i = 0; i < mListArray.size(); i++) {
                    JSONObject object = mListArray.getJSONObject(i);
                    LinkManInfo groupSelfInfo = new LinkManInfo();
                    // The string id is stored in groupId. The username is stored as mobile, and
                    // that field is what UserInfoActivity receives.
                    groupSelfInfo.groupId = object.getString("id");
                    groupSelfInfo.name = object.getString("realname");
                    groupSelfInfo.nickname = object.getString("nickname");
                    groupSelfInfo.headUrl = object.getString("avatars");
                    groupSelfInfo.mobile = object.getString("username");
                    groupSelfInfo.secusername = object.getString("secusername");
                    groupSelfInfo.signature = object.getString("signature");
                    list.add(groupSelfInfo);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        if (requestCode == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SearchFriendActivity.this, error);
    }

    @Override
    protected String setTitleString() {
        return "查找好友";
    }

    @Override
    protected void onBackClick(View backImg) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentImg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes list directly, which is the same list the adapter was built on.
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("mobile", list.get(position).mobile);
        intent.putExtra("headUrl", list.get(position).headUrl);
        intent.putExtra("name", list.get(position).name);
        intent.putExtra("secusername", list.get(position).secusername);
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
        pageIndex += 1;
        initData();
    }
}
