/*
 * Fills the ProjectListActivity hooks for a project's change list. readIntent may take the project
 * id from a string extra, and dataUrl builds the list request from projectId. parseRow turns each
 * JSON row into a ChangeList, and onItemClick opens the details screen for the tapped row.
 */
package com.mobile.cloudcubic.home.project.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeListAdapter;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectListActivity;

/**
 * 项目变更列表(从消息、流程、分期变更进入)：data 里带 projectId(或 projectIdStr)、isFree、typeid，点击查看变更详情。
 */
public class ProejctChangeListActivity extends ProjectListActivity<ChangeList> {

    @Override
    protected void readIntent() {
        // The base runs first, so the string value below, when present, overrides whatever
        // projectId already holds.
        super.readIntent();
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null && bundle.getString("projectIdStr") != null) {
            // "57" gives projectId 57 and a list URL ending in projectId=57; text that is not an
            // integer, such as "12a", makes Integer.parseInt throw NumberFormatException.
            projectId = Integer.parseInt(bundle.getString("projectIdStr"));
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ChangeListAdapter(this, datas);
    }

    @Override
    protected String dataUrl() {
        return "/newmobilehandle/projectChange.ashx?action=list&projectId=" + projectId;
    }

    @Override
    protected ChangeList parseRow(JSONObject obj) {
        ChangeList entity = new ChangeList();
        // getIntValue gives 0 when id is absent, and absent string fields stay null.
        entity.id = obj.getIntValue("id");
        entity.name = obj.getString("name");
        entity.amount = obj.getString("amount");
        entity.typeName = obj.getString("typeName");
        return entity;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_projectchangelist_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目变更";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ProejctChangeListActivity.this, OwnerChangeConfirmDetailsActivity.class);
        // The project id goes back out as a string under "projectIdStr", and the row id as an int
        // under "id".
        intent.putExtra("projectIdStr", "" + projectId);
        intent.putExtra("id", datas.get(position).id);
        startActivity(intent);
    }
}
