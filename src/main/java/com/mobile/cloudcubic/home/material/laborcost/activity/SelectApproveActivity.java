/*
 * Shows the approval flows available for a project and returns the one tapped to the calling
 * screen. onCreate requests the flow list for the "projectId" extra, onSuccess fills the list and
 * refreshes the adapter, and click sends the chosen flow's id and name back with RESULT_OK before
 * closing.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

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
import com.mobile.cloudcubic.home.material.laborcost.adapter.ApproveSelectAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.AuditInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

// 选择审批流程页面
public class SelectApproveActivity extends BaseActivity implements ApproveSelectAdapter.ItemClickListener {
    RecyclerView recyv;
    ApproveSelectAdapter adapter;
    ArrayList<AuditInfo> list = new ArrayList<>();
    int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_select_approve);
        // Despite its name, id holds the project id used in the flow-list request.
        id = getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        recyv = (RecyclerView) findViewById(R.id.recyv);
        recyv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ApproveSelectAdapter(this, list);
        adapter.setItemClickListener(this);
        recyv.setAdapter(adapter);
        setLoadingDiaLog(true);
        // onSuccess does not check the request code, so 732 here only tags the single request this
        // screen makes.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?projectid=" + id +
                "&action=flowlist&type=10", 732, this);
    }

    @Override
    protected String setTitleString() {
        return "选择审批流程";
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
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and leaves the list empty.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            JSONObject dataObjec = jsonObject.getJSONObject("data");
            JSONArray rowArray = dataObjec.getJSONArray("row");
            if (rowArray != null) {
                for (int i = 0; i < rowArray.size(); i++) {
                    JSONObject object = rowArray.getJSONObject(i);
                    AuditInfo info = new AuditInfo();
                    // The flow id is stored in AuditInfo's status field and read back from it in
                    // click.
                    info.status = object.getIntValue("id");
                    info.name = object.getString("name");
                    list.add(info);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void click(int position) {
        Intent intent = new Intent();
        // The caller reads these as "id" and "name"; EditWorkerCostActivity stores "id" as its
        // flowId.
        intent.putExtra("id", list.get(position).status);
        intent.putExtra("name", list.get(position).name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
