/*
 * Shows one contract's details and lets it be edited or submitted while its status is 0. onCreate
 * reads projectId, id, type and status from the intent, builds a three-column image grid and calls
 * getData, which sends a GET for the detail. onSuccess routes each response by request code: 355
 * goes to bind, and 732 (submit) posts an event and reloads. bind rebuilds the label/value rows
 * and refills the image list. It then uses status to decide whether the edit action and submit
 * button appear. onIntentClick opens EditContractActivity, and onResume reloads when the shared
 * Utils.ISDISCIP flag is 1.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;

import io.rong.eventbus.EventBus;

/**
 * 类描述：合同详情（施工合同 type 1、设计合同 type 2），未提交的合同可编辑、提交
 * 传入：projectId、id 合同id、type 合同类型、status 合同状态
 */
public class ContractDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mDetailsLinear;
    private TextView mNameTx, mStatusTx;
    private Button mSubmitBtn;
    /**
     * Refilled in place by bind and handed to the image grid adapter in onCreate; the grid is
     * refreshed with notifyDataSetChanged rather than given a new adapter.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private DesignImgItemAdapter mGridAdapter;
    /**
     * All four are read from the intent with 0 as default. Type 1 selects the
     * construction-contract layout and any other value the design layout. Status 0 is the only
     * value that shows the edit action and submit button.
     */
    private int projectId, id, type, status;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_contract_contractdetails_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        status = getIntent().getIntExtra("status", 0);
        mNameTx = (TextView) findViewById(R.id.contract_name_tx);
        mStatusTx = (TextView) findViewById(R.id.contract_status_tx);
        mDetailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.contract_img_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        mGridAdapter = new DesignImgItemAdapter(this, imageRows);
        recycler.setAdapter(mGridAdapter);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Utils.ISDISCIP is a static flag shared across the app; when it is 1 this screen clears
        // it and reloads, and clearing it first means a later resume will not reload again unless
        // the flag is set back to 1.
        if (Utils.ISDISCIP == 1) {
            Utils.ISDISCIP = 0;
            getData();
        }
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 tags the detail response in onSuccess; projectId, id and type together
        // identify the contract on the server.
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId
                + "&id=" + id + "&type=" + type, 355, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            setLoadingDiaLog(true);
            // Request code 732 tags the submit response; the loading dialog stays up until
            // onSuccess or onFailure clears it.
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submit&projectId=" + projectId
                    + "&id=" + id + "&type=" + type, 732, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and stops, for both request codes, so
        // neither bind runs nor status changes.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        if (code == 355) {
            bind(JSON.parseObject(jsonobj.getString("data")));
        } else if (code == 732) {
            // After a successful submit, listeners on EventBus receive the string
            // ContractManagement. Status is set to 1 at once so onIntentClick stops opening the
            // editor. getData then reloads so bind refreshes the view, taking the server's status
            // if the response carries one.
            EventBus.getDefault().post("ContractManagement");
            status = 1;
            getData();
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    private void bind(JSONObject data) {
        if (data == null) {
            return;
        }
        // Status is only overwritten when the response has the key; otherwise the intent value, or
        // the 1 set after submitting, stays in force.
        if (data.containsKey("status")) {
            status = data.getIntValue("status");
        }
        mNameTx.setText(type == 1 ? "施工合同" : "设计合同");
        mStatusTx.setText(data.getString("statusStr"));
        // The detail rows are rebuilt from scratch on each bind so a reload does not append
        // duplicates.
        mDetailsLinear.removeAllViews();
        mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "合同编号：", data.getString("clientContractCode")));
        // The total label depends on type: 合同总价 for type 1, 总金额 otherwise. Type 1 then adds design
        // cost, first payment, warranty in months, planned days, a start/end pair on one line,
        // area and scope. Other types add first payment and unit price.
        mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, type == 1 ? "合同总价：" : "总金额：", data.getString("totalAmount")));
        if (type == 1) {
            mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "设计费：", data.getString("designCost")));
            mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "施工首付款：", data.getString("firstPrice")));
            mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "保修期限：", data.getString("servicingDate") + "个月"));
            mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "计划工期：", data.getString("planDay") + "天"));
            mDetailsLinear.addView(ContractConfigView.getDetailsLinear(this,
                    ContractConfigView.getDetailsGroup(this, "计划开工：", data.getString("durationStart")),
                    ContractConfigView.getDetailsGroup(this, "计划完工：", data.getString("durationEnd"))));
            mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "房屋面积：", data.getString("area")));
            mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "承包范围：", data.getString("contractScope")));
        } else {
            mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "首付款：", data.getString("firstPrice")));
            mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "设计单价：", data.getString("price")));
        }
        mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "签单日期：", data.getString("billDate")));
        mDetailsLinear.addView(ContractConfigView.getDetailsGroup(this, "备注：", data.getString("memo")));
        // Clearing before refilling keeps the grid from piling up images across reloads. Each rows
        // entry's path becomes a full URL through Utils.getImageFileUrl, and a missing rows array
        // leaves the grid empty.
        imageRows.clear();
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = Utils.getImageFileUrl(rows.getJSONObject(i).getString("path"));
                imageRows.add(entity);
            }
        }
        mGridAdapter.notifyDataSetChanged();
        //未提交的合同可编辑、提交
        if (status == 0) {
            setOperationContent("编辑");
            mSubmitBtn.setVisibility(View.VISIBLE);
        } else {
            setOperationContent("");
            mSubmitBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Hides the loading dialog and passes the error object to Config.setRequestFailure.
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "合同详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The editor opens only while status is 0 and receives projectId, id and type.
        if (status == 0) {
            Intent intent = new Intent(this, EditContractActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("id", id);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }
}
