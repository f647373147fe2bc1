/*
 * Creates a new design progress template together with its first node, from a form where the user
 * types the template name, node name, expected time and remark. The user also picks the time type,
 * the drawing requirement and the workflow flag. Three buttons set submitType to 0, 1 or 2, and
 * setSubmit then validates the form and posts it with submitType in the query string. On a 200
 * reply, onSuccess posts "DesignProgressTemplate", which DesignProgressTemplateActivity listens
 * for to reload its list. It then shows the message, opens AddDesignProgressNodeActivity for the
 * new template, or clears the whole form for another template.
 */
package com.mobile.cloudcubic.free.template.design;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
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

public class AddDesignProgressTemplateActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button mContractSaveBtn;
    private TextView mSubmitNode;
    private LinearLayout passLl, noPassLl, passfileLl, noPassfileLl;
    private View passView, noPassView, passfileView, noPassfileView;
    private Switch mOpenMeasureSw;
    /**
     * Sent as timetype: 0 for the first dot of the time pair, 1 for the second; reset to 0 after
     * save-and-new.
     */
    private int status = 0; // 时间类型
    /**
     * Sent as isdwg; the int default 0 matches the value restored after save-and-new, and only the
     * second file dot sets 1.
     */
    private int fileStatus; // 是否需要图纸
    /**
     * Sent as isworkflow and mirrored from the switch by onCheckedChanged.
     */
    private int isOpen = 0; // 是否开启流程
    private EditText inputTemplateName, inputProgressName, inputProgressTime;
    private EditText inputContact; // 备注
    /**
     * Assigned just before every setSubmit call and read again in onSuccess to pick the follow-up.
     */
    private int submitType = 0;//0 提交，1继续添加节点，2保存并新建模板

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passfileLl = (LinearLayout) findViewById(R.id.pass_added_file_up);
        noPassfileLl = (LinearLayout) findViewById(R.id.no_pass_added_file_up);
        passfileView = findViewById(R.id.pass1_view);
        noPassfileView = findViewById(R.id.no_pass1_view);
        mOpenMeasureSw = (Switch) findViewById(R.id.createmeasure_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        inputContact = (EditText) findViewById(R.id.input_progresscontent);
        inputTemplateName = (EditText) findViewById(R.id.template_name);
        inputProgressName = (EditText) findViewById(R.id.progress_name);
        inputProgressTime = (EditText) findViewById(R.id.progress_time);
        mSubmitNode = (TextView) findViewById(R.id.saveandnode_btn);
        // Unlike the node screen, both extra buttons are active here, giving three ways to save.
        mSubmitNode.setOnClickListener(this);
        mContractSaveBtn = (Button) findViewById(R.id.saveandadd_btn);
        mContractSaveBtn.setOnClickListener(this);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        passfileLl.setOnClickListener(this);
        noPassfileLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                status = 0;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                status = 1;
                break;
            case R.id.pass_added_file_up:
                passfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                fileStatus = 0;
                break;
            case R.id.no_pass_added_file_up:
                passfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                fileStatus = 1;
                break;
            // Save, then move on to adding nodes to the template just created.
            case R.id.saveandnode_btn:
                submitType = 1;
                setSubmit();
                break;
            // Save, then reset the form for another template.
            case R.id.saveandadd_btn:
                submitType = 2;
                setSubmit();
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_design_createdtemplateprogress_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加设计进度模板";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The title-bar save is the plain submit; its reply only shows the server message.
        submitType = 0;
        setSubmit();
    }

    /**
     * Prevents a second POST while one is pending; cleared in onSuccess for flag 20872 and in
     * onFailure.
     */
    private boolean isSubmit;

    private void setSubmit() {
        // The template name is required here, unlike the node screen, because this request creates
        // the template.
        if (inputTemplateName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "模版名称不能为空!");
        } else if (inputProgressName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "进度名称不能为空!");
        } else if (inputProgressTime.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
        } else if (!isSubmit) {
            isSubmit = true;
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("templatename", inputTemplateName.getText().toString());
            params.put("name", inputProgressName.getText().toString());
            params.put("time", inputProgressTime.getText().toString());
            params.put("timetype", "" + status);
            params.put("isdwg", "" + fileStatus);
            params.put("isworkflow", "" + isOpen);
            params.put("remark", inputContact.getText().toString());
            // submitType goes in the query string and the form fields in the POST body; 20872 is
            // the flag matched in onSuccess.
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=addtemplate&submittype=" + submitType, 20872, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        if (flag == 20872) {
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // This is the same string DesignProgressTemplateActivity.onEventMainThread
                // compares against before reloading its list.
                EventBus.getDefault().post("DesignProgressTemplate");
                if (submitType == 2) {
                    // Unlike the node screen, the template name is cleared too, since the next
                    // save creates a different template.
                    inputTemplateName.setText("");
                    inputProgressName.setText("");
                    inputProgressTime.setText("");
                    inputContact.setText("");
                    mOpenMeasureSw.setChecked(false);
                    passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    status = 0;
                    passfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    fileStatus = 0;
                } else if (submitType == 1) {
                    // The new template's id comes from the reply's templateid field and its name
                    // from the still-filled text field; AddDesignProgressNodeActivity reads both
                    // extras in onCreate. A reply without templateid gives 0 through getIntValue.
                    Intent intentNode = new Intent(this, AddDesignProgressNodeActivity.class);
                    intentNode.putExtra("templateid", jsonObject.getIntValue("templateid"));
                    intentNode.putExtra("templateName", inputTemplateName.getText().toString());
                    startActivity(intentNode);
                    ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                    // Finishing after starting the node screen takes the filled template form off
                    // the back stack.
                    finish();
                } else {
                    // submitType 0, the title-bar save, lands here.
                    DialogBox.alertFins(this,jsonObject.getString("msg"));
                }
            } else {
                // On a non-200 status the form keeps its contents for a retry.
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Cleared first so any failure allows another submit.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (flag == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isOpen = 1;
        } else {
            isOpen = 0;
        }
    }
}
