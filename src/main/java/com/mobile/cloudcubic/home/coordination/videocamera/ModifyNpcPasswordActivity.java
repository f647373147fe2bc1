/*
 * Lets the user set a new device password. onClick checks the two inputs, encodes the password
 * with P2PHandler and posts the device name and encoded value to the camera edit handler. On
 * status 200, onSuccess writes the plain and encoded password back into the Contact, updates FList
 * and broadcasts the contact within this package. Any other status or a failed request clears
 * isSubmit so the form can be sent again.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;
import com.mobile.cloudcubic.home.coordination.camera.global.FList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.p2p.core.P2PHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改设备密码（extras：contact 设备；isWeakPwd 密码过于简单；isModifyNvrPwd 修改录像机密码）
 */
public class ModifyNpcPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Contact mContact;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    /**
     * Set when a request goes out and cleared on any failure, so only one request runs at a time.
     * It stays set after a success.
     */
    private boolean isSubmit;
    private String mNewPwd;
    /**
     * Kept from the request so onSuccess stores the same values that were sent.
     */
    private String mNewEntryPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mContact = (Contact) getIntent().getSerializableExtra("contact");
        newPwdEdit = (EditText) findViewById(R.id.input_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.input_confirm_pwd);
        newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        Button submit = (Button) findViewById(R.id.submit_btn);
        submit.setOnClickListener(this);
        if (getIntent().getBooleanExtra("isWeakPwd", false)) {
            DialogBox.alert(this, "设备密码过于简单，请修改设备密码");
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_modify_pwd_activity);
    }

    @Override
    protected String setTitleString() {
        return "修改设备密码";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn && !isSubmit) {
            String pwd = newPwdEdit.getText().toString();
            // Checks run in order: not empty, no leading '0' and at most 30 characters, then both
            // inputs equal. For example, "0123" is rejected as invalid even when both fields
            // match.
            if (pwd.length() < 1) {
                DialogBox.alert(this, "设备密码不能为空");
            } else if (pwd.charAt(0) == '0' || pwd.length() > 30) {
                DialogBox.alert(this, "设备密码无效");
            } else if (!pwd.equals(confirmPwdEdit.getText().toString())) {
                DialogBox.alert(this, "两次输入的密码不一致");
            } else {
                isSubmit = true;
                mNewPwd = pwd;
                // Only the encoded form goes into the request as contactPassword; the plain text
                // is kept in mNewPwd.
                mNewEntryPwd = P2PHandler.getInstance().EntryPassword(pwd);
                Map<String, String> params = new HashMap<String, String>();
                params.put("contactName", mContact.contactName);
                params.put("contactPassword", mNewEntryPwd);
                setLoadingDiaLog(true);
                // mContact must have arrived in the intent, since its name and id are read here.
                // The number passed with the request comes back as code in onSuccess and
                // onFailure, and neither of them reads it.
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/camera.ashx?action=edit&id=" + mContact.id,
                        20872, params, this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            mContact.userPassword = mNewPwd;
            mContact.contactPassword = mNewEntryPwd;
            // Updates the shared contact list, then broadcasts the changed contact. setPackage
            // restricts delivery to receivers in this app.
            FList.getInstance().update(mContact);
            Intent refreshContans = new Intent();
            refreshContans.setAction("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants");
            refreshContans.setPackage(getPackageName());
            refreshContans.putExtra("contact", mContact);
            sendBroadcast(refreshContans);
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else {
            isSubmit = false;
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Clearing isSubmit lets the user retry after a network error.
        isSubmit = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }
}
