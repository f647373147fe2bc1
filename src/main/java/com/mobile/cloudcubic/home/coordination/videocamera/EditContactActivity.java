/*
 * Edits a camera contact's nickname and password. onCreate fills two fields from the Contact
 * passed under the intent extra "contact". A submit tap validates the fields and posts them to the
 * server, and the server's reply decides whether the local contact changes. isSubmit blocks double
 * posts, and the pending fields carry the submitted values from submitPost to onSuccess, so
 * submitPost must run before onSuccess.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.annotation.SuppressLint;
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
 * 修改设备信息
 *
 */
@SuppressLint("HandlerLeak")
public class EditContactActivity extends BaseActivity implements View.OnClickListener {

    private Contact mModifyContact;
    private EditText contactname;
    private EditText contactpwd;
    private Button submit;
    /**
     * Set to true by a submit tap and cleared by a validation error, a non-200 reply or a request
     * failure; it is not cleared after a successful save, so later taps do nothing.
     */
    private boolean isSubmit;
    /**
     * Values captured in submitPost and copied into mModifyContact only when the server returns
     * status 200.
     */
    private String pendingName;
    private String pendingUserPassword;
    private String pendingPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must supply a Contact under "contact", because its fields are read directly
        // below.
        mModifyContact = (Contact) this.getIntent().getSerializableExtra("contact");

        submit = (Button) findViewById(R.id.submit_btn);
        contactname = (EditText) findViewById(R.id.input_editcontactname);
        contactpwd = (EditText) findViewById(R.id.input_editcontactpwd);
        contactpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        contactname.setText(mModifyContact.contactName);
        contactpwd.setText(mModifyContact.userPassword);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // Any status other than 200 allows submitting again and shows the server's message.
        if (josnobj.getIntValue("status") == 200) {
            Utils.ISDISCIP = 1;
            mModifyContact.contactName = pendingName;
            mModifyContact.userPassword = pendingUserPassword;
            mModifyContact.contactPassword = pendingPassword;
            // defenceState is set to 2 together with the new credentials.
            mModifyContact.defenceState = 2;

            FList.getInstance().update(mModifyContact);
            Intent refreshContans = new Intent();
            refreshContans.setAction("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants");
            // setPackage limits the refresh broadcast to receivers in this app, and the updated
            // contact travels with it under "contact".
            refreshContans.setPackage(getPackageName());
            refreshContans.putExtra("contact", mModifyContact);
            sendBroadcast(refreshContans);
            DialogBox.alertFins(this, josnobj.getString("msg"));
        } else {
            isSubmit = false;
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Clearing the flag lets the user retry after a request error.
        isSubmit = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_edit_contact_main);
    }

    @Override
    protected String setTitleString() {
        return "编辑设备";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Taps while a request is pending, or after a successful save, are ignored.
                if (!isSubmit) {
                    isSubmit = true;
                    submitPost();
                }
                break;
        }
    }

    void submitPost() {
        if (contactname.length() < 1) {
            isSubmit = false;
            DialogBox.alert(this, "设备昵称不能为空");
        } else if (contactpwd.length() < 1) {
            isSubmit = false;
            DialogBox.alert(this, "设备密码不能为空");
        } else if (contactpwd.getText().toString().charAt(0) == '0' || contactpwd.getText().toString().length() > 30) {
            isSubmit = false;
            DialogBox.alert(this, "设备密码无效");
        } else {
            // The local list is updated and the refresh broadcast is sent only after the server
            // accepts the change.
            pendingName = contactname.getText().toString();
            pendingUserPassword = contactpwd.getText().toString();
            // The typed text is kept as userPassword, while the value P2PHandler.EntryPassword
            // returns for it is sent to the server and becomes contactPassword.
            String pwd = P2PHandler.getInstance().EntryPassword(contactpwd.getText().toString());
            pendingPassword = pwd;
            Map<String, String> params = new HashMap<String, String>();
            params.put("contactName", pendingName);
            params.put("contactPassword", pendingPassword);
            setLoadingDiaLog(true);
            // The contact id goes in the query string. Tag 20872 is passed along, but onSuccess
            // and onFailure do not check it.
            _Volley().volleyStringRequest_POST("/mobileHandle/camera/camera.ashx?action=edit&id=" + mModifyContact.id,
                    20872, params, EditContactActivity.this);
        }
    }
}
