/*
 * Lists the user's projects so that a complaint can be tied to one of them. The list is fetched
 * when the screen opens and again on each pull-down. Every successful response replaces the
 * contents of the single list the adapter was built with. Tapping a row opens
 * ComplaintCreateActivity with type 1 and that project's id and name, then closes this screen.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.adapter.ProjectAdapter;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.ProjectInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 功能：业主投诉-选择所属项目
 */
public class SelectProjectActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView pullScrollview;
    private ListView projectLv;
    private ProjectAdapter adapter;
    /**
     * Shared with ProjectAdapter. It is cleared and refilled in place and never reassigned, so the
     * adapter keeps seeing the current rows.
     */
    private ArrayList<ProjectInfo> list = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_select_project);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        getData();
    }

    /**
     * Used for both the first load and a pull-down refresh. Code 732 is not checked in onSuccess.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=projectlist", 732, this);
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both pull directions are enabled, but only pull-down reloads the data; pull-up just ends
        // the gesture.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        projectLv = (ListView)findViewById(R.id.lv_projcet);
        ScrollConstants.setListViewEmpty(projectLv,this);
        adapter = new ProjectAdapter(this,list);
        projectLv.setAdapter(adapter);
        projectLv.setOnItemClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            // Clearing before parsing makes a refresh replace the rows instead of appending to
            // them. On a non-200 status this step is skipped, so the previous rows stay visible.
            list.clear();
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("list");
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0;i < jsonArray.size();i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ProjectInfo info = new ProjectInfo();
                    info.id = object.getIntValue("id");
                    // The project name shown and later passed on comes from the address field.
                    info.projcetName = object.getString("address");
                    info.companyName = object.getString("companyName");
                    info.salerMan = object.getString("yewuyuan");
                    info.engineerManager = object.getString("clerkname");
                    info.deisgner = object.getString("designername");
                    info.projectManager = object.getString("programName");
                    list.add(info);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Shows the shared failure text and keeps the current rows.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "选择所属项目";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The pull indicator is closed right away, and the loading dialog set in getData takes
        // over while the request runs.
        refreshView.onRefreshComplete();
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so pull-up loads nothing more.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,ComplaintCreateActivity.class);
        intent.putExtra("type",1);
        intent.putExtra("projectId",list.get(position).id);
        intent.putExtra("projectName",list.get(position).projcetName);
        startActivity(intent);
        finish();
    }
}
