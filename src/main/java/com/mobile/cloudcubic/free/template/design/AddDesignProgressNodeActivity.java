/*
 * Adds one progress node to an existing design progress template whose id and name arrive as
 * Intent extras. Two pairs of dots and a switch store the time type, the drawing requirement and
 * the workflow flag in int fields. setSubmit checks the required text fields, then posts
 * everything with the template id in the query string. onSuccess matches the reply by its request
 * flag and, on status 200, posts the "TemplateNode" event. Depending on which button set
 * submitType, it then clears the form for the next node or shows the server message.
 */
package com.mobile.cloudcubic.free.template.design;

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

public class AddDesignProgressNodeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button mContractSaveBtn;
    private TextView mSubmitNode;
    private LinearLayout passLl, noPassLl, passfileLl, noPassfileLl;
    private View passView, noPassView, passfileView, noPassfileView;
    private Switch mOpenMeasureSw;
    /**
     * Sent as timetype: 0 when the first dot of the time pair is chosen, 1 for the second; reset
     * to 0 after a save-and-continue.
     */
    private int status = 0; // 时间类型
    /**
     * Sent as isdwg; it starts at the int default 0, the same value restored after a
     * save-and-continue, and becomes 1 only through the second file dot.
     */
    private int fileStatus; // 是否需要图纸
    /**
     * Sent as isworkflow and kept in step with the switch by onCheckedChanged.
     */
    private int isOpen = 0; // 是否开启流程
    private EditText inputTemplateName, inputProgressName, inputProgressTime;
    private EditText inputContact; // 备注
    /**
     * Assigned just before each setSubmit call and read again in onSuccess to choose the
     * follow-up; only 1 and 2 are assigned on this screen.
     */
    private int submitType = 0;//1 保存，2保存并继续添加节点
    private int templateid;
    private String templateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        // Falls back to 0 when the extra is absent, and the request then carries templateid=0.
        templateid = getIntent().getIntExtra("templateid", 0);
        templateName = getIntent().getStringExtra("templateName");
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
        // The caller supplies the template name and the field cannot take focus, so the
        // templatename parameter carries the passed-in text rather than typed input.
        inputTemplateName.setText(templateName);
        inputTemplateName.setFocusable(false);
        inputProgressName = (EditText) findViewById(R.id.progress_name);
        inputProgressTime = (EditText) findViewById(R.id.progress_time);
        mSubmitNode = (TextView) findViewById(R.id.saveandnode_btn);
        // The layout is shared with AddDesignProgressTemplateActivity; its save-and-open-node
        // button is hidden here because the template already exists.
        mSubmitNode.setVisibility(View.GONE);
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
            // Each pair of cases swaps the selected and unselected dot images and stores 0 or 1,
            // so the images and the sent value stay consistent.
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
            // The layout button saves and keeps the screen open for another node (submitType 2);
            // the title-bar save in onIntentClick uses 1.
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
        return "添加设计进度节点";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        submitType = 1;
        setSubmit();
    }

    /**
     * Blocks a second POST while one is pending; set before the request and cleared in onSuccess
     * for this request flag and in onFailure.
     */
    private boolean isSubmit;

    private void setSubmit() {
        // The checks run in order and stop at the first empty required field, showing a single
        // toast; the remark may be left empty.
        if (inputProgressName.getText().length() == 0) {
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
            // 20872 is the flag handed back to onSuccess and onFailure. templateid travels in the
            // query string while the form fields go in the POST body.
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=addtemplate&templateid=" + templateid, 20872, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog is closed before the flag check, whichever request answered.
        setLoadingDiaLog(false);
        if (flag == 20872) {
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only status 200 counts as success; any other status shows the server's msg and
            // leaves the form as typed, so the user can retry.
            if (jsonObject.getIntValue("status") == 200) {
                // Posted on every successful save, before the button-specific follow-up.
                EventBus.getDefault().post("TemplateNode");
                if (submitType == 2) {
                    // Save-and-continue clears the node fields and restores the default choices
                    // but keeps templateid and the locked template name, so the next submit adds
                    // another node to the same template.
                    inputProgressName.setText("");
                    inputProgressTime.setText("");
                    inputContact.setText("");
                    // If the switch was on, this fires onCheckedChanged and sets isOpen back to 0;
                    // if it was already off, isOpen is already 0.
                    mOpenMeasureSw.setChecked(false);
                    passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    status = 0;
                    passfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    fileStatus = 0;
                } else if (submitType == 1) {
                    DialogBox.alertFins(this,jsonObject.getString("msg"));
                }
            } else {
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Reset first so the user can submit again after any failure.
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
