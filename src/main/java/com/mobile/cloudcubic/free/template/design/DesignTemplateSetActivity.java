/*
 * Renames or deletes one design schedule template, identified by the "tempateId" extra. The save
 * action in the title bar posts the edited name with request code 20872. The delete button asks
 * for confirmation and then sends a GET with code 732. onSuccess separates the two by code. Either
 * success posts "templateEdit" and "DesignProgressTemplate" on EventBus. A rename also posts
 * "TemplateNodeSet" plus the new name for DesignTemplateNodeActivity's title. A delete removes
 * DesignTemplateNodeActivity through SysApplication.
 */
package com.mobile.cloudcubic.free.template.design;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：设计模版设置
 */
public class DesignTemplateSetActivity extends BaseActivity implements View.OnClickListener {

    private int tempateId;
    private EditText mRoleNameEdit;
    private Button mDeleteTemplateBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // The key matches what DesignTemplateNodeActivity puts in its intent; the id is 0 when the
        // extra is absent.
        tempateId = getIntent().getIntExtra("tempateId", 0);

        setOperationContent("保存");
        mRoleNameEdit = (EditText) findViewById(R.id.role_name_edit);
        mDeleteTemplateBtn = (Button) findViewById(R.id.delete_template_btn);
        mDeleteTemplateBtn.setOnClickListener(this);
        // Prefilled with the current title, with the cursor moved to the end so the user can edit
        // it straight away.
        mRoleNameEdit.setText(getIntent().getStringExtra("templateTitle"));
        Utils.setEditCursorLast(mRoleNameEdit);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_templateset_activity);
    }

    @Override
    protected String setTitleString() {
        return "模板设置";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    /**
     * Save action in the title bar; it posts the name field's current text to edittemplatetype for
     * this template id.
     */
    @Override
    protected void onIntentClick(View v) {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("name", mRoleNameEdit.getText().toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=edittemplatetype&templateid="+tempateId, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("templateEdit");
                EventBus.getDefault().post("DesignProgressTemplate");
                // The text after the marker is read by
                // DesignTemplateNodeActivity.onEventMainThread as the new title, so it must be the
                // name that was just saved.
                EventBus.getDefault().post("TemplateNodeSet" + mRoleNameEdit.getText().toString());
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
        // A separate if rather than else; because 20872 and 732 differ, at most one branch runs
        // per callback.
        if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Removes DesignTemplateNodeActivity from SysApplication's registry, where it
                // added itself in onCreate, since its template has just been deleted.
                SysApplication.getInstance().removeActivity(DesignTemplateNodeActivity.class);
                EventBus.getDefault().post("templateEdit");
                EventBus.getDefault().post("DesignProgressTemplate");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_template_btn:
                // The dialog cannot be cancelled. Only the positive button sends the delete
                // request; the negative button does nothing further.
                new AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("删除后，该模板内的所有进度及节点设置将被清除，确定要删除该模板？")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=deletetemplate&id="+tempateId, 732, DesignTemplateSetActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                }).show();
                break;
        }
    }
}
