/*
 * Shows one SMS template, fetched by the "id" intent extra, and lets the user edit its content or
 * delete it. The detail GET uses request code 732 and fills the views. It also keeps id,
 * categoryid and tempname, which the update request later sends back. Delete and update both use
 * request code 20872, so editType records which one ran and so decides what happens after success.
 * A "page" extra of 0 hides the edit controls.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsSelect;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

public class TemplateDetailActitvity extends BaseActivity implements View.OnClickListener {
    private TextView resultTv;
    private TextView typeNameTv;
    private TextView classifyTv;
    private TextView timeTv;
    private TextView textLengthTv;
    private EditText smscontentEt;
    private TextView deleteTv;
    private TextView editTv;
    private LinearLayout editLine;
    private String id;
    /**
     * True while the content is read-only: the next tap on tv_edit starts editing, and a tap while
     * it is false submits the update.
     */
    private boolean isEdit = true;
    /**
     * Both come from the detail response and are sent back unchanged in the update request.
     */
    private String categoryid;
    private String tempname;
    private int page;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_template_detail);
        id = getIntent().getStringExtra("id");
        // Defaults to 1 when the extra is absent; only 0 hides the delete and edit controls.
        page = getIntent().getIntExtra("page",1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        resultTv = (TextView) findViewById(R.id.tv_result);
        timeTv = (TextView) findViewById(R.id.tv_time);
        typeNameTv = (TextView) findViewById(R.id.tv_type_name);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        textLengthTv = (TextView) findViewById(R.id.tv_text_length);
        smscontentEt = (EditText)findViewById(R.id.et_sms_content);
        deleteTv = (TextView)findViewById(R.id.tv_delete);
        editTv = (TextView) findViewById(R.id.tv_edit);
        editLine = (LinearLayout)findViewById(R.id.line_edit);
        deleteTv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        if (page == 0){
            editLine.setVisibility(View.GONE);
        }
        setLoadingDiaLog(true);
        // The id is joined straight into the query string, so a missing extra is sent as the text
        // "null".
        _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=getsmstemplatedetail&templateId="+id, 732, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200){
            DialogBox.alert(this,jsonIsTrue.getString("msg"));
        }else {
            // Code 732 is the detail GET; code 20872 is shared by delete and update.
            if (code == 732){
               JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                // The server's id replaces the intent's, and that id is used by the later delete
                // and update calls.
                id = jsonObject.getString("id");
                resultTv.setText(jsonObject.getString("title"));
                smscontentEt.setText(jsonObject.getString("content"));
                classifyTv.setText(jsonObject.getString("name"));
                typeNameTv.setText(jsonObject.getString("temptypestr"));
                timeTv.setText(jsonObject.getString("createtime"));
                textLengthTv.setText(jsonObject.getString("fontcount"));
                categoryid = jsonObject.getString("categoryid");
                // Taken from the same "name" field that the category label shows.
                tempname = jsonObject.getString("name");
            }
            else if (code == 20872){
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
                // Posted sticky with page fixed at 1 whatever the page extra was, so the template
                // list can catch up even if it registers later.
                SmsSelect smsSelect = new SmsSelect();
                smsSelect.tpye = 5;
                smsSelect.page = 1;
                EventBus.getDefault().postSticky(smsSelect);
                // 0 means the call was a delete, so the screen closes; 1 means an update, so the
                // content goes back to read-only.
                switch (editType){
                    case 0:
                        finish();
                        break;
                    case 1:
                        isEdit = true;
                        editTv.setText("修改");
                        smscontentEt.setEnabled(false);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,obj);
    }

    @Override
    protected String setTitleString() {
        return "短信模板详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
    /**
     * Set on each tap before any request is sent, so it always names the most recent delete or
     * update; it starts at 0.
     */
    private int  editType;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_delete:
                editType = 0;
                setLoadingDiaLog(true);
                HashMap<String,String> map = new HashMap<>();
                map.put("templateId",id);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=delesmstemplate" , 20872, map, this);
                break;
            case R.id.tv_edit:
                editType =1;
                if (isEdit){
                    isEdit = false;
                    editTv.setText("完成");
                    // Moves the cursor to the end of the existing text before editing starts.
                    if (smscontentEt.getText() != null){
                        smscontentEt.setSelection(smscontentEt.getText().toString().length());
                    }
                    smscontentEt.setEnabled(true);
                    // Asks the input method to show the keyboard for the newly enabled field.
                    InputMethodManager inputManager = (InputMethodManager)smscontentEt.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(smscontentEt, 0);
                }else {
                    // A second tap on tv_edit submits the edited content instead of toggling.
                    editTemplete();
                }
                break;
            default:
                break;
        }
    }

    private void editTemplete() {
        // Empty content shows a toast and sends nothing; isEdit stays false, so the user remains
        // in edit mode.
        if (smscontentEt.getText() != null && !TextUtils.isEmpty(smscontentEt.getText().toString())){
            HashMap<String, String> map = new HashMap<>();
            map.put("templateId", id);
            map.put("tempname", tempname);
            // Joining with "" turns a null categoryid into the text "null".
            map.put("categoryid", "" + categoryid);
            map.put("content", smscontentEt.getText().toString());
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updatemsgtemplate", 20872, map, this);
        }else{
            ToastUtils.showShortToast(this,"模板内容不能为空！");
        }

    }
}
