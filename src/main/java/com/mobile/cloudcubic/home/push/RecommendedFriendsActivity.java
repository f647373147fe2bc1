/*
 * Collects a friend's name, mobile and remark and posts them to the recommend action. onClick
 * checks the name and then the mobile before sending, so each tap shows at most one prompt. The
 * loading dialog starts only for a real submission, and both onSuccess and onFailure close it. The
 * activity makes only this one kind of request, so neither callback looks at the request code.
 */
package com.mobile.cloudcubic.home.push;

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

import java.util.HashMap;
import java.util.Map;

/**
 * 业务链：推荐好友（姓名、手机号、备注）
 */
public class RecommendedFriendsActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNameEdit, mMobileEdit, mRemarkEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mNameEdit = (EditText) findViewById(R.id.friend_name_edit);
        mMobileEdit = (EditText) findViewById(R.id.friend_mobile_edit);
        mRemarkEdit = (EditText) findViewById(R.id.friend_remark_edit);
        Button submit = (Button) findViewById(R.id.friend_submit_btn);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both required fields are checked after trimming, so input made only of spaces counts as
        // empty.
        if (mNameEdit.getText().toString().trim().length() == 0) {
            DialogBox.alert(this, "请输入好友姓名");
        } else if (mMobileEdit.getText().toString().trim().length() == 0) {
            DialogBox.alert(this, "请输入好友手机号");
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", mNameEdit.getText().toString().trim());
            params.put("mobile", mMobileEdit.getText().toString().trim());
            // The remark is optional and is sent untrimmed, unlike the name and mobile.
            params.put("remark", mRemarkEdit.getText().toString());
            _Volley().volleyStringRequest_POST("/mobileHandle/project/bussionesschain.ashx?action=recommend", 20872, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Any status other than 200 is shown with a plain alert, and the form keeps what was typed
        // so the user can resubmit.
        if (jsonobj.getIntValue("status") == 200) {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_recommendedfriends_activity);
    }

    @Override
    protected String setTitleString() {
        return "推荐好友";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
