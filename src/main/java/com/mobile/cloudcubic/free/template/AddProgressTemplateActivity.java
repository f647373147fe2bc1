/*
 * Lets the user create a progress template by entering a template name, a first progress node
 * name, a default day count and optional remarks, then posting them to the server's addtemplate
 * action. onClick checks the three required fields and sends the request tagged 20872, and
 * onSuccess handles that tag. On a 200 status it posts the "ProgressTemplate" string on EventBus,
 * which ProgressTemplateActivity listens for to reload its template list. It also sends an
 * "Organization" broadcast before showing the server message.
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
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AddProgressTemplateActivity extends BaseActivity implements View.OnClickListener {
    //模板名称
    private EditText mNameEdit;
    //进度名称
    private EditText mProgressEdit;
    //默认天数
    private EditText mDayNumberEdit;
    //备注信息
    private EditText mRemarksEdit;
    //提交按钮
    private Button mProcessSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views looked up below depend on the layout from onCreateView already being set
        // during super.onCreate; otherwise findViewById would return null.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mNameEdit = (EditText) findViewById(R.id.template_name_edit);
        mProgressEdit = (EditText) findViewById(R.id.process_name_edit);
        mDayNumberEdit = (EditText) findViewById(R.id.day_number_edit);
        mRemarksEdit = (EditText) findViewById(R.id.remarks_info_edit);
        mProcessSubmitBtn = (Button) findViewById(R.id.process_submit_btn);
        mProcessSubmitBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_addprogresstemplate_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加进度模板";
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
        // The loading dialog is closed before the switch, so it goes away for every request code,
        // including ones this screen does not handle.
        setLoadingDiaLog(false);
        switch (code) {
            case 20872:
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                // getIntValue gives 0 when "status" is absent, so a reply without a status takes
                // the error branch.
                int status=jsonObject.getIntValue("status");
                if(status == 200){
                    // The string must match exactly: ProgressTemplateActivity reloads only when
                    // the event equals "ProgressTemplate".
                    EventBus.getDefault().post("ProgressTemplate");
                    BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
                    DialogBox.alertFins(this,jsonObject.getString("msg"));
                }else {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Clears the loading dialog shown in onClick so a failed request does not leave the screen
        // blocked.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.process_submit_btn:
                // Fields are checked in order and only the first empty one is reported; a length
                // check only, so a field holding just spaces passes.
                if (mNameEdit.getText().length() == 0) {
                    ToastUtils.showShortToast(this, "模板名称不能为空");
                }else if (mProgressEdit.getText().length() == 0) {
                    ToastUtils.showShortToast(this, "进度名称不能为空");
                }else if (mDayNumberEdit.getText().length() == 0) {
                    ToastUtils.showShortToast(this, "默认天数不能为空");
                }else {
                    // The dialog is shown only after validation passes, so a rejected form never
                    // leaves a spinner open.
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("name", mNameEdit.getText().toString());
                    params.put("nodeName", mProgressEdit.getText().toString());
                    params.put("day", mDayNumberEdit.getText().toString());
                    // The acceptance template id is always sent as "0".
                    params.put("accepttemplateid", "0");  //验收模板ID
                    // Remarks are optional and are sent as an empty string when left blank.
                    params.put("remark", mRemarksEdit.getText().toString());
                    // The tag 20872 is what routes the reply to the matching case in onSuccess.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/ContructionProjectTemplate.ashx?action=addtemplate", 20872, params, this);
                }
                break;
        }
    }
}
