/*
 * Acts as a picker: it loads the node types for the project passed under "id". On tap it returns
 * that row's id and name to the caller with result code 293 and closes.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.home.project.workers.adapter.StockDetailsAdapter;

/**
 * 选择节点类型：列出项目可用的节点类型，点选后以结果码 293 带回 id 和名称。
 */
public class ChoiseProjectTypeActivity extends ProjectListActivity<ChangeType> {

    // 页面参数中 projectId 的名字
    @Override
    protected String idKey() {
        // The project id arrives under the extra "id" and is read by the base into projectId.
        return "id";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new StockDetailsAdapter(this, datas);
    }

    // 列表的请求地址
    @Override
    protected String dataUrl() {
        return "/newmobilehandle/projectdynamic.ashx?action=projecttype&projectId=" + projectId;
    }

    @Override
    protected ChangeType parseRow(JSONObject obj) {
        ChangeType entity = new ChangeType();
        entity.id = obj.getIntValue("id");
        entity.name = obj.getString("name");
        return entity;
    }

    // 带回结果的 Intent（之后放入所选的 id 和名称）
    protected Intent resultIntent() {
        // Returns a fresh Intent on each tap; because the method is protected and non-final, a
        // subclass can return one that already carries extra data.
        return new Intent();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_choiseprojecttype_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择节点类型";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = resultIntent();
        intent.putExtra("id", datas.get(position).id);
        intent.putExtra("name", datas.get(position).name);
        // The caller must check for result code 293; the Intent carries "id" as an int and "name"
        // as a string.
        setResult(293, intent);
        finish();
    }
}
