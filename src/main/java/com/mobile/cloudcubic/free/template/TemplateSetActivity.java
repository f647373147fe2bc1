/*
 * Edits the name of one progress template, or deletes it after confirmation. A save posts the
 * form's name field with request code 20872, and a confirmed delete sends a GET with code 732.
 * onSuccess tells the two apart by that code. On success, a save broadcasts refresh strings plus
 * "TemplateNodeSet" followed by the new name, which TemplateNodeActivity uses as its title. On
 * success, a delete asks SysApplication to remove TemplateNodeActivity and broadcasts only the
 * refresh strings.
 */
package com.mobile.cloudcubic.free.template;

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
 * 进度-模板设置
 */
public class TemplateSetActivity extends BaseActivity implements View.OnClickListener {

    private Button mDeleteTemplateBtn;// 删除按钮
    private EditText mRoleNameEdit;// 模板名称
    /**
     * Read from the "tempateId" extra, the key TemplateNodeActivity uses. It is 0 if that extra is
     * missing.
     */
    private int tempateId;// 模板id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        tempateId = getIntent().getIntExtra("tempateId", 0);
        // Labels the operation button. onIntentClick below sends the rename.
        setOperationContent("保存");
        mRoleNameEdit = (EditText) findViewById(R.id.role_name_edit);
        mDeleteTemplateBtn = (Button) findViewById(R.id.delete_template_btn);
        mDeleteTemplateBtn.setOnClickListener(this);
        // Pre-filled with the title the node screen passed, with the cursor moved to the end of
        // the text.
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
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The name is posted exactly as typed in the form field "name". The template id goes in
        // the query string.
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("name", mRoleNameEdit.getText().toString());
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContructionProjectTemplate.ashx?action=edittemplate&templateid=" + tempateId, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int urlCode) {
        setLoadingDiaLog(false);
        // Both requests return here and are told apart only by urlCode. Any other code is ignored
        // apart from closing the loading dialog.
        JSONObject jsonObject = null;
        if (urlCode == 20872) {
            jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("templateEdit");// 模板
                EventBus.getDefault().post("ProgressTemplate");// 模板进度设置
                // The title is the field's text at response time. TemplateNodeActivity strips the
                // "TemplateNodeSet" prefix to get it back.
                EventBus.getDefault().post("TemplateNodeSet" + mRoleNameEdit.getText().toString());// 模板节点设置
                DialogBox.alertFins(TemplateSetActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(TemplateSetActivity.this, jsonObject.getString("msg"));
            }
        }
        if (urlCode == 732) {// 删除
            jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The node screen for the deleted template is removed before the alert. No
                // "TemplateNodeSet" string is posted on this path.
                SysApplication.getInstance().removeActivity(TemplateNodeActivity.class);
                EventBus.getDefault().post("templateEdit");// 模板
                EventBus.getDefault().post("ProgressTemplate");// 模板进度设置
                DialogBox.alertFins(TemplateSetActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(TemplateSetActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int urlCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_template_btn:
                // The dialog cannot be cancelled by back or outside taps. Only the confirm button
                // sends the delete, and the cancel listener does nothing.
                new AlertDialog(TemplateSetActivity.this).builder().setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("删除后，该模板内的所有进度及节点设置将被清除，确定要删除该模板？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=deletetemplate&templateid=" + tempateId, 732, TemplateSetActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }
    }
}
