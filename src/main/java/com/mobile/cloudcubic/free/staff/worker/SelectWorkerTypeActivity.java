/*
 * Loads a tree of work types from the server and opens the detail screen for a type that has no
 * children. onCreate and pull-down send the same GET with request code 732. onSuccess rebuilds
 * machineParentBaeanses from the id/pid/name rows and builds a new SelectWorkerSimpleAdapter over
 * it, passing the caller's "idStr" extra. The adapter's tree-node listener starts
 * SelectWorkerTypeDetailActivity with the node's name and id plus idStr, while the list's own
 * onItemClick does nothing. Pull-up sends no request and only ends the refresh indicator, because
 * the whole list arrives in a single response.
 */
package com.mobile.cloudcubic.free.staff.worker;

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
import com.mobile.cloudcubic.free.adapter.SelectWorkerSimpleAdapter;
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

/**
 * 选择工种
 */

public class SelectWorkerTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2 {

    private ListViewScroll mMachineLv;
    private PullToRefreshScrollView mPullScrollView;
    private SelectWorkerSimpleAdapter mAdapter;
    /**
     * Flat list of id/pid/name beans. The adapter receives it whole, and pid links each entry to
     * its parent's id.
     */
    private List<MachineBeans> machineParentBaeanses;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_worker_add_machine);
    }

    @Override
    protected String setTitleString() {
        return "添加工种";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mMachineLv = (ListViewScroll) findViewById(R.id.lv_machine);
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        mMachineLv.setOnItemClickListener(this);
        machineParentBaeanses = new ArrayList<>();
        ScrollConstants.setScrollInit(mPullScrollView,PullToRefreshBase.Mode.BOTH,false);
        mPullScrollView.setOnRefreshListener(this);
        setLoadingDiaLog(true);
        // The first load happens here; pull-down repeats this exact request.
        _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypelist", 732, SelectWorkerTypeActivity.this);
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
        mPullScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and leaves the current list and adapter
        // untouched.
        if (jsonIsTrue.getIntValue("status")!=200) {
            DialogBox.alert(SelectWorkerTypeActivity.this,jsonIsTrue.getString("msg"));
        }else {
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            if (jsonArray != null) {
                // The list is cleared before refilling, so a refresh replaces the tree instead of
                // duplicating it.
                machineParentBaeanses.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j1 = jsonArray.getJSONObject(i);
                    machineParentBaeanses.add(new MachineBeans(j1.getIntValue("id"), j1.getIntValue("pid"), j1.getString("name")));
                }
                try {
                    // A new adapter is built on every successful load. If its constructor throws
                    // IllegalAccessException, the trace is printed and mAdapter keeps its previous
                    // value (null on the first load), which is then passed to setAdapter.
                    mAdapter = new SelectWorkerSimpleAdapter<>(mMachineLv, SelectWorkerTypeActivity.this, machineParentBaeanses, 3, getIntent().getStringExtra("idStr"));
                    mAdapter.setOnTreeNodeClickListener(new MachineTreeListAdapter.OnTreeNodeClickListener() {
                        @Override
                        public void onClick(MachineNode node, int position) {
                            // Only nodes without children open the detail screen; tapping a node
                            // that has children does nothing in this listener.
                            if (node.getChildren().size() == 0) {
                                Intent intent=new Intent(SelectWorkerTypeActivity.this,SelectWorkerTypeDetailActivity.class);
                                intent.putExtra("typeName",node.getName());
                                intent.putExtra("id",node.getId());
                                // idStr is passed on from this activity's own intent, so the
                                // detail screen gets the same value the adapter was given.
                                intent.putExtra("idStr",getIntent().getStringExtra("idStr"));
                                startActivity(intent);
                            }
                        }
                    });
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                mMachineLv.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        // Failures show the generic Config.RequestFailure toast rather than a server message.
        ToastUtils.showShortToast(SelectWorkerTypeActivity.this, Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypelist", 732, SelectWorkerTypeActivity.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging here, so pull-up just closes the indicator.
        mPullScrollView.onRefreshComplete();
    }
}
