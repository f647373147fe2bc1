/*
 * Edits one company field and posts the new value to the company update endpoint; the typeId extra
 * picks the field: short name, full name or phone. onCreate labels the screen, sets input limits
 * for the chosen field and preloads the current value from the content extra. The save button
 * (onIntentClick) checks the field is not empty and sends the request. onSuccess posts an
 * EditEnterprise event when the save succeeds, then shows the server message.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：修改公司信息
 */
public class EditEnterpriseInfoActivity extends BaseActivity {

    private TextView mRoleName;//字段名称
    private EditText mRoleNameEdit;//字段编辑框
    private int mCompanyId;//公司ID
    private int typeId;//0:不是修改内容1:修改公司简称2:修改公司名称3:修改公司电话
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both extras default to 0; with typeId 0 no branch below runs, so the field keeps its
        // default label, input type and length.
        mCompanyId = getIntent().getIntExtra("id",0);
        typeId = getIntent().getIntExtra("typeId",0);
        setOperationContent("保存");
        mRoleName = (TextView) findViewById(R.id.role_name);
        mRoleNameEdit = (EditText) findViewById(R.id.role_name_edit);
        if(typeId == 1){
            mRoleName.setText("公司简称");
            setTitleContent("公司简称");
            mRoleNameEdit.setHint("必填(最多5个字哦)");
            // LengthFilter caps input at 5 characters, matching the hint; text set later through
            // setText is also trimmed by this filter.
            mRoleNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5)});
        }else if(typeId == 2){
            mRoleName.setText("公司名称");
            setTitleContent("公司名称");
        }else if(typeId == 3){
            mRoleName.setText("公司电话");
            setTitleContent("公司电话");
            // Numeric keyboard and at most 12 characters, so a 12-digit number fits but a 13th
            // digit is rejected.
            mRoleNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            mRoleNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        }
        // Runs after the filters are installed, so an existing value over the limit is cut, e.g. a
        // 7-character short name shows only its first 5.
        mRoleNameEdit.setText(getIntent().getStringExtra("content"));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_editenterpriseinfo_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Only an empty field is rejected; text made only of spaces passes.
        if(mRoleNameEdit.getText().length() == 0){
            ToastUtils.showShortToast(this, "必填项不能为空！");
        }else {
            Map<String, String> params = new HashMap<>();
            if(typeId == 1){
                // Values carry a "value|" prefix: typing ABC sends companySignature=value|ABC.
                params.put("companySignature", "value|" + mRoleNameEdit.getText().toString());
            }else if(typeId == 2){
                params.put("name", "value|" + mRoleNameEdit.getText().toString());
            }else if(typeId == 3){
                params.put("tel", "value|" + mRoleNameEdit.getText().toString());
            }
            setLoadingDiaLog(true);
            // Request code 20872 is how onSuccess recognises this response; the company id goes in
            // the query string while the field travels in the POST body.
            _Volley().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=updatecompany&id=" + mCompanyId, 20872, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if(code == 20872){
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            // Status 200 means the value was saved: the plain string EditEnterprise is posted on
            // the EventBus for subscribers and the message is shown with alertFins; any other
            // status shows it with alert instead.
            if (jsonObject.getIntValue("status")==200){
                EventBus.getDefault().post("EditEnterprise");
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else {
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }
}
