/*
 * Shows a two-level picker of complaint categories: a list of parents and the children of the
 * currently chosen parent, loaded once from the server when the screen opens. Each adapter
 * receives its list object at construction. Refreshing works by clearing and refilling that same
 * list before calling notifyDataSetChanged. Choosing a child, or clicking a childless parent after
 * the first such click, opens ComplaintCreateActivity with type 0, a display name and a question
 * id, then closes this screen.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.adapter.OrderChildAdapter;
import com.mobile.cloudcubic.mine.workorder.adapter.OrderClassifyAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择问题类型
 */
public class ComplaintSelectClassify extends BaseActivity implements OrderClassifyAdapter.SelectionListener, OrderChildAdapter.SelectionListener {
    private RecyclerView parentRv;
    private OrderClassifyAdapter parentAdapter;
    private List<WorkOrderInfo> parentList;

    private RecyclerView childRv;
    private OrderChildAdapter childAdapter;
    private List<ChildOrderInfo> childList;

    /**
     * Index into parentList of the parent whose children are in childList. It starts at 0 to match
     * the first parent's children loaded in onSuccess, and select relies on it to build the name.
     */
    private int parentSelect;
    /**
     * Cleared by the first click on a parent without children, so that click only shows an empty
     * child pane and every later childless click navigates. Clicks on parents that have children
     * leave it unchanged.
     */
    private boolean firstClick = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_select);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        // Request code 732 is not checked in onSuccess, because this is the only request the
        // screen makes.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=getcategory", 732, this);
    }

    private void initView() {
        parentRv = (RecyclerView)findViewById(R.id.recyv_parent);
        childRv = (RecyclerView)findViewById(R.id.recyv_child);

        parentList = new ArrayList<>();
        parentAdapter = new OrderClassifyAdapter(this,parentList);
        parentRv.setLayoutManager(new LinearLayoutManager(this));
        parentRv.setAdapter(parentAdapter);
        parentAdapter.setListener(this);

        childList = new ArrayList<>();
        childAdapter = new OrderChildAdapter(this,childList);
        childRv.setLayoutManager(new LinearLayoutManager(this));
        childRv.setAdapter(childAdapter);
        childAdapter.setSelectionListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            // Each row is a parent category with an optional children array. A missing or empty
            // array yields an empty list rather than null, which click relies on when it reads the
            // list's size.
            JSONArray j = jsonIsTrue.getJSONObject("data").getJSONArray("row");
            if (j != null && j.size() > 0) {
                for (int i = 0;i < j.size();i++) {
                    JSONObject obj = j.getJSONObject(i);
                    WorkOrderInfo w = new WorkOrderInfo();
                    w.name = obj.getString("cate_name");
                    w.id = obj.getIntValue("cate_id");
                    JSONArray jsonArray = obj.getJSONArray("children");
                    List<ChildOrderInfo> childOrderInfoList = new ArrayList<>();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int k = 0;k < jsonArray.size();k++) {
                            JSONObject childObj = jsonArray.getJSONObject(k);
                            ChildOrderInfo childInfo = new ChildOrderInfo();
                            childInfo.id = childObj.getIntValue("child_id");
                            childInfo.name = childObj.getString("name");
                            childOrderInfoList.add(childInfo);
                        }
                    }
                    w.childOrderInfoList = childOrderInfoList;
                    parentList.add(w);
                }
            }
            parentAdapter.notifyDataSetChanged();
            // Pre-fills the child pane with the first parent's children. For example, parents
            // [A(a1,a2), B()] show a1 and a2 until another parent is clicked. With no parents the
            // pane stays empty.
            childList.clear();
            if (parentList.size() > 0) {
                for (int k = 0;k < parentList.get(0).childOrderInfoList.size();k++) {
                    childList.add(parentList.get(0).childOrderInfoList.get(k));
                }
            }
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Hides the dialog and reports the failure through Config. Both lists stay empty.
        Config.setRequestFailure(this, obj);

    }

    @Override
    protected String setTitleString() {
        return "请选择问题类型";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void select(int i) {
        Intent intent = new Intent(this,ComplaintCreateActivity.class);
        intent.putExtra("type",0);
        intent.putExtra("questionName",parentList.get(parentSelect).name+"/"+childList.get(i).name);
        intent.putExtra("questionId",childList.get(i).id);
        startActivity(intent);
        finish();
    }

    @Override
    public void click(int i) {
        parentSelect = i;
        childList.clear();
        for (int k = 0;k < parentList.get(i).childOrderInfoList.size();k++) {
            childList.add(parentList.get(i).childOrderInfoList.get(k));
        }
        if (childList.size() == 0) {
            if (firstClick) {
                firstClick = false;
            }else {
                Intent intent = new Intent(this,ComplaintCreateActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("questionName",parentList.get(i).name);
                intent.putExtra("questionId",parentList.get(i).id);
                startActivity(intent);
                finish();
            }
        }
        childAdapter.notifyDataSetChanged();
    }
}
