/*
 * Loads the machine quota type list from the server and shows it as a tree that
 * MachineSimpleAdapter builds from flat id and parent-id rows. Tapping a node with no children
 * opens its detail screen with that node's name and id. Pull-down repeats the same request, and
 * each successful response replaces the adapter with a new one built from the fresh rows.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineSimpleAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineTreeListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineBeans;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class SelectMachineActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView mPullScrollView;
    private ListViewScroll mMachineLv;

    /**
     * Flat rows from the last response, each holding id, pid and name; the tree adapter is built
     * from this list.
     */
    private List<MachineBeans> machineParentBaeanses;
    private MachineSimpleAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_worker_add_machine);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        mMachineLv = (ListViewScroll) findViewById(R.id.lv_machine);
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        mMachineLv.setOnItemClickListener(this);

        machineParentBaeanses = new ArrayList<>();


        // Both pull directions are enabled, but pull-up only closes the refresh header.
        ScrollConstants.setScrollInit(mPullScrollView, PullToRefreshBase.Mode.BOTH, false);

        setLoadingDiaLog(true);
        // Tag 732 is the only request this screen makes, so onSuccess does not check the tag.
        _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypelist", 732, SelectMachineActivity.this);

    }

    @Override
    protected String setTitleString() {
        return "人工机械";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String mResultCode, int tag) {
        setLoadingDiaLog(false);
        // Stopped before the status check so the spinner and header also end on error responses.
        mPullScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(mResultCode);
        int state = jsonIsTrue.getIntValue("status");
        if (state != 200) {
            DialogBox.alert(SelectMachineActivity.this, jsonIsTrue.getString("msg"));
            return;
        }
        JSONObject j1 = jsonIsTrue.getJSONObject("data");
        JSONArray jsonArray = j1.getJSONArray("rows");
        // When rows is missing, the current list and adapter stay as they were.
        if (jsonArray != null) {
            // Cleared before the refill so a pull-down reload does not duplicate rows.
            machineParentBaeanses.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject j2 = jsonArray.getJSONObject(i);
                MachineBeans machineBeans = new MachineBeans(j2.getIntValue("id"), j2.getIntValue("pid"), j2.getString("name"));
                machineParentBaeanses.add(machineBeans);
            }
            try {
                // A new adapter is built on each success instead of notifying the old one, so the
                // click listener has to be attached again every time.
                mAdapter = new MachineSimpleAdapter(mMachineLv, this, machineParentBaeanses, 3);
                mAdapter.setOnTreeNodeClickListener(new MachineTreeListAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(MachineNode node, int position) {
                        // Only leaf nodes open the detail screen; taps on nodes that have children
                        // do nothing here.
                        if (node.getChildren().size() == 0) {
                            Intent intent = new Intent(SelectMachineActivity.this, MachineDetailActivity.class);
                            intent.putExtra("typeName", node.getName());
                            intent.putExtra("id", node.getId());
                            startActivity(intent);
                        }
                    }
                });
            } catch (IllegalAccessException e) {
                // The constructor's IllegalAccessException is only printed, and the screen goes on
                // with whatever adapter mAdapter held before.
                e.printStackTrace();
            }
            mMachineLv.setAdapter(mAdapter);

        }
    }

    @Override
    public void onFailure(Object value, int tag) {
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        ToastUtils.showShortToast(SelectMachineActivity.this, Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Repeats the initial request; nothing needs resetting first because onSuccess clears the
        // row list itself.
        setLoadingDiaLog(true);
        _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypelist", 732, SelectMachineActivity.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mPullScrollView.onRefreshComplete();
    }
}
