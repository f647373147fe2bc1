/*
 * Lists the remarks on a construction-schedule item and links to adding one. onCreate reads id
 * from the "data" bundle, sets up the list with pull-down refresh and calls getData, which
 * requests remarklist with code 355. onSuccess rebuilds mList as FollowUpDeatilsItem entries, with
 * their image paths wrapped in FileProjectDynamic, and notifies the adapter that holds the same
 * list. The add button opens NewLogActivity with num 6 and the same id. This class reloads only in
 * onCreate and on pull-down.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressTranslateFollowUpAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 类描述：施工进度的备注意见列表，可添加备注意见
 * 传入 Bundle "data"：id 进度id
 */
public class RemarksCommentsActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    private ArrayList<FollowUpDeatilsItem> mList = new ArrayList<>();
    private ProgressTranslateFollowUpAdapter mAdapter;
    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_report_history_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        // A missing bundle gives id 0, which is still sent in the request.
        id = data == null ? 0 : data.getInt("id");
        setOperationImage(R.mipmap.icon_all_add);
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, this);
        mAdapter = new ProgressTranslateFollowUpAdapter(this, mList, 0);
        listView.setAdapter(mAdapter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Only pulling from the start is enabled, so the pull-up handler below just ends the
        // refresh state.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=remarklist&id=" + id, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Done before the status check so that a rejected response does not leave the loading
        // state running.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // A non-200 status returns early and keeps the rows already shown.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // Cleared before parsing, so a response without data or rows leaves an empty list.
        mList.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                FollowUpDeatilsItem item = new FollowUpDeatilsItem();
                item.id = obj.getIntValue("id");
                // The server key is avatars, stored in the item's avatar field.
                item.avatar = obj.getString("avatars");
                item.userName = obj.getString("userName");
                item.createTime = obj.getString("createTime");
                item.remark = obj.getString("remark");
                item.imageRows = new ArrayList<>();
                JSONArray images = JSON.parseArray(obj.getString("imageRows"));
                if (images != null) {
                    for (int k = 0; k < images.size(); k++) {
                        FileProjectDynamic file = new FileProjectDynamic();
                        // The raw path is stored as is; unlike the follow-up log, no
                        // Utils.getImageFileUrl conversion is applied here.
                        file.url = images.getJSONObject(k).getString("path");
                        item.imageRows.add(file);
                    }
                }
                mList.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "备注意见";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 添加备注意见
     */
    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, NewLogActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", id);
        // The same id used for the list is forwarded, with num 6 as the type value for
        // NewLogActivity.
        data.putInt("num", 6);
        intent.putExtra("data", data);
        startActivity(intent);
    }
}
