/*
 * Lists the nodes returned for a given csId and hands the tapped one back to the caller. The base
 * class loads the rows; parseRow keeps only the id and the name in an AreaMaterial, and
 * onItemClick returns the chosen entity under the "selete" key with result code 1001, then closes.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.adapter.AreaMaterialAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AreaMaterial;

/**
 * 选择项目节点：列出进度里可挂子节点的节点，点选后以结果码 1001 带回所选节点("selete")。
 */
public class SelectProjectNodeActivity extends ProjectListActivity<AreaMaterial> {

    @Override
    protected String idKey() {
        // Makes the base readIntent store the "csId" extra in projectId, which dataUrl then sends
        // as csId.
        return "csId";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new AreaMaterialAdapter(this, datas);
    }

    @Override
    protected String dataUrl() {
        return "/newmobilehandle/projectdynamic.ashx?action=selectnode&csId=" + projectId;
    }

    @Override
    protected AreaMaterial parseRow(JSONObject obj) {
        AreaMaterial entity = new AreaMaterial();
        entity.id = obj.getIntValue("id");
        entity.areaName = obj.getString("name");
        return entity;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_selectprojectnode_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择项目节点";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes datas directly, and datas holds the rows in the order they were parsed.
        intent.putExtra("selete", datas.get(position));
        setResult(1001, intent);
        finish();
    }
}
