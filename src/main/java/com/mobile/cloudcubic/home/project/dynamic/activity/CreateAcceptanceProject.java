/*
 * Creates one acceptance for a stage. onCreate reads typeId, cspId and projectId from the intent
 * and wires the create button. The button posts the remark, with the three ids in the query
 * string. On status 200 it shows the message, posts "createSubmit" on EventBus and closes;
 * otherwise it shows the server message in an alert.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 创建验收：为验收阶段(typeId、cspId)新建一次验收，成功后经 EventBus 发 "createSubmit" 刷新验收子项列表
 */
public class CreateAcceptanceProject extends BaseActivity implements View.OnClickListener {

    private EditText remarkEdit;
    private int typeId;
    private int cspId;
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each id defaults to 0 when its extra is missing and is sent as is.
        typeId = getIntent().getIntExtra("typeId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        remarkEdit = (EditText) findViewById(R.id.accept_remark_edit);
        findViewById(R.id.accept_create_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.accept_create_btn) {
            Map<String, String> map = new HashMap<>();
            // The remark is not validated, so an empty remark is sent as an empty string.
            map.put("remark", remarkEdit.getText().toString());
            setLoadingDiaLog(true);
            // For example, typeId 3, cspId 8 and projectId 12 give
            // "...action=create&typeId=3&cspId=8&projectId=12".
            _Volley().volleyStringRequest_POST("/newmobilehandle/constructionAccept.ashx?action=create&typeId=" + typeId + "&cspId=" + cspId + "&projectId=" + projectId, 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") == 200) {
            ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            // Posted before finish so the listening list can refresh.
            EventBus.getDefault().post("createSubmit");
            finish();
        } else {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Hides the loading dialog shown in onClick before the failure is reported.
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_create_acceptance_activity);
    }

    @Override
    protected String setTitleString() {
        return "创建验收";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
