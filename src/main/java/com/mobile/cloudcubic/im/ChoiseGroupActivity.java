/*
 * Lists the user's groups in a pull-to-refresh list and returns the tapped group to the calling
 * activity. onCreate sets up the scroll view and adapter, then initData requests the group list; a
 * pull-down calls initData again, while a pull-up only ends the refresh. onSuccess passes the
 * response to Bind, which rebuilds groups and hands it to the adapter. onItemClick reads that same
 * groups list by position, puts the id, name and portrait into a result intent with code 355, and
 * finishes.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.im.adapter.GroupAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 选择群组
 */

public class ChoiseGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll group_list;//群组列表
    private GroupAdapter adapter;
    /**
     * Null until the first status-200 response; Bind replaces it with a new list each time and
     * gives the adapter that same list, so positions in onItemClick match the rows shown.
     */
    private ArrayList<Object> groups;//群组数据
    private PullToRefreshScrollView mScrollView;
    private final int LIST_CODE =291;// 网络请求标识码
    //请求地址
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        group_list = (ListViewScroll)findViewById(R.id.group_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but the pull-up listener below only closes the refresh
        // indicator.
        ScrollConstants.setScrollInit(this.mScrollView,PullToRefreshBase.Mode.BOTH,false);
        ScrollConstants.setListViewEmpty(group_list,this);
        this.mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉刷新，屏蔽
                mScrollView.onRefreshComplete();
            }
        });
        // groups is still null here; the adapter receives real rows only through setdata in Bind.
        adapter = new GroupAdapter(ChoiseGroupActivity.this, groups, R.layout.im_group_item);//创建集合适配器
        group_list.setAdapter(adapter);
        initData();
        group_list.setOnItemClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_group_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择群组";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
    @Override
    public void onSuccess(String result, int code) {//数据获取成功的回调方法
        // Ends the pull-down indicator as well as the loading dialog, whether the load came from
        // onCreate or from a refresh.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(result);//显示数据方法
    }

    @Override
    public void onFailure(Object obj, int code) {//数据获取网络失败的回调方法
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Config.setRequestFailure(ChoiseGroupActivity.this, obj);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupModel group = (GroupModel)groups.get(position);
        Intent intent = new Intent();
        // Extra keys are spelled "groud..." here; any code reading this result must use exactly
        // these keys.
        intent.putExtra("groudId",group.getgroupid());
        intent.putExtra("groudName",group.getname());
        intent.putExtra("groudPortrait",group.getportrait());
        // 355 is the result code the caller receives; RESULT_OK is not used.
        setResult(355, intent);
        finish();
    }
    /**
     * 初始化数据
     */
    private void initData() {
        setLoadingDiaLog(true);
        SharedPreferences sh = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
        boolean isdio = sh.getBoolean("isdio", false);
        // When the "isdio" preference is true, a fixed host replaces Utils.getHost(); the path and
        // query are the same in both cases.
        if (isdio) {
            url = "http://m.demo-host.example/mobileHandle/friends/cgroup.ashx?action=getgroups&type=default";
        } else {
            url = Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=getgroups&type=default";
        }
        // A full URL is passed here rather than a relative path.
        _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
    }
    public void Bind(String json) {
        JSONObject josnobj = JSON.parseObject(json);
        if (josnobj.getIntValue("status")==200){
            // A new list is built for every status-200 response, so a pull-down refresh replaces the
            // rows instead of appending to them; any other status keeps the shown rows and list.
            groups =new ArrayList<>();
            JSONArray rows = josnobj.getJSONArray("rows");
            // A missing or empty rows array still produces an empty list, which clears the rows
            // shown.
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is re-parsed from its string form before fields are read; all
                    // values stay strings, including max_number and number.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    GroupModel groupmodel = new GroupModel();
                    groupmodel.setgroupid(obj.getString("id"));
                    groupmodel.setcreat_datetime(obj.getString("creat_datetime"));
                    groupmodel.setcreate_user_id(obj.getString("create_user_id"));
                    groupmodel.setintroduce(obj.getString("introduce"));
                    groupmodel.setmax_number(obj.getString("max_number"));
                    groupmodel.setname(obj.getString("name"));
                    groupmodel.setportrait(obj.getString("portrait"));
                    groupmodel.setnumber(obj.getString("number"));
                    groups.add(groupmodel);
                }
            }
            adapter.setdata(groups);
            adapter.notifyDataSetChanged();
        }else{
            DialogBox.alert(ChoiseGroupActivity.this, josnobj.getString("msg"));
        }
    }
}
