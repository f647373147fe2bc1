/*
 * Loads one progress node of a design template, chosen by the "nodeid" extra, with a GET using
 * code 357, and fills the form from the reply. The user can change the name, expected time, two
 * two-way choices, the workflow switch and the remark, then save with a POST or delete with a GET
 * after confirming. Save and delete share request code 20872, so onSuccess handles both the same
 * way and posts "TemplateNode" so that DesignTemplateNodeActivity reloads. Each two-way choice is
 * a pair of rows whose dot views swap between the selected and normal icons, with the value held
 * in status or fileStatus. isSubmit blocks a second save while one is pending.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：编辑设计模版节点
 */
public class EditDesignProgressNodeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * First row pair: tapping either row sets status to 0 or 1 and swaps the dot icons in passView
     * and noPassView.
     */
    private LinearLayout passLl;
    private LinearLayout noPassLl;
    private View passView;
    private View noPassView;

    // 时间类型，0或1
    private int status = 0;

    /**
     * Second row pair, working the same way for fileStatus, which is sent as isdwg.
     */
    private LinearLayout passfileLl;
    private LinearLayout noPassfileLl;
    private View passfileView;
    private View noPassfileView;

    // 是否dwg
    private int fileStatus;

    // 是否启动工作流,1启用,0未启用
    private int isOpen = 0;

    /**
     * Node id from the intent, 0 when absent; used in the detail, edit and delete URLs.
     */
    private int nodeid;

    /**
     * onCheckedChanged keeps isOpen in step with this switch, so isOpen is sent as isworkflow.
     */
    private Switch mOpenMeasureSw;
    private EditText inputTemplateName;
    private EditText inputProgressName;
    private EditText inputProgressTime;
    private EditText inputContact;

    private TextView mSubmitNode;
    private Button mContractSaveBtn;

    /**
     * 节点提交状态
     */
    private boolean isSubmit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        nodeid = getIntent().getIntExtra("nodeid", 0);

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
        // Shows the template name only; it is not editable and is not sent on save.
        inputTemplateName.setFocusable(false);
        inputProgressName = (EditText) findViewById(R.id.progress_name);
        inputProgressTime = (EditText) findViewById(R.id.progress_time);
        mSubmitNode = (TextView) findViewById(R.id.saveandnode_btn);
        // The layout's node button is relabelled to delete, and its second save button is hidden.
        mSubmitNode.setText("删除进度节点");
        mSubmitNode.setOnClickListener(this);
        mContractSaveBtn = (Button) findViewById(R.id.saveandadd_btn);
        mContractSaveBtn.setVisibility(View.GONE);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        passfileLl.setOnClickListener(this);
        noPassfileLl.setOnClickListener(this);

        setLoadingDiaLog(true);
        // Code 357 sends the reply to the form-filling branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=nodedetail&nodeid=" + nodeid, 357, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                // status goes to the server as timetype.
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
            case R.id.saveandnode_btn:
                new AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("删除后，该进度节点的设置将从模版内被清除，确定要删除该进度？")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setLoadingDiaLog(true);
                        // Delete uses the same code 20872 as save, so its reply takes the same
                        // success path and also triggers the list reload.
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=deletenode&id=" + nodeid, 20872, EditDesignProgressNodeActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20872) {
            // Clears the pending flag so that another save can be sent after the reply.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                //通知模版节点列表刷新
                EventBus.getDefault().post("TemplateNode");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                inputTemplateName.setText(data.getString("templateName"));
                inputProgressName.setText(data.getString("name"));
                inputProgressTime.setText(data.getString("day"));
                // A timetype of 0 selects the first dot, and any other value selects the second.
                // status keeps the raw value, so a timetype of 2 shows the second dot but is sent
                // back as 2 unless a row is tapped.
                status = data.getIntValue("timetype");
                if (status == 0) {
                    passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                } else {
                    passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                }
                // Same rule as timetype: 0 selects the first dot, anything else the second, and
                // the raw value is kept.
                fileStatus = data.getIntValue("isDwg");
                if (fileStatus == 0) {
                    passfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                } else {
                    passfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    noPassfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                }
                // Any nonzero value checks the switch. If that changes the switch's state,
                // onCheckedChanged runs and sets isOpen to 1.
                isOpen = data.getIntValue("isWorkFlow");
                if (isOpen == 0) {
                    mOpenMeasureSw.setChecked(false);
                } else {
                    mOpenMeasureSw.setChecked(true);
                }
                inputContact.setText(data.getString("remark"));
            } else {
                // If the detail fails to load, the server's msg is shown.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // The pending flag is cleared on any failure so that the user can try saving again.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, obj);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_design_createdtemplateprogress_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑设计进度节点";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The title-bar save action goes through setSubmit's checks.
        setSubmit();
    }


    /**
     * Checks the name first and then the time, showing only the first empty field. A valid form is
     * posted only when no save is pending; otherwise the tap is ignored.
     */
    private void setSubmit() {
        if (inputProgressName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "进度名称不能为空!");
        } else if (inputProgressTime.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
        } else if (!isSubmit) {
            isSubmit = true;
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("name", inputProgressName.getText().toString());
            params.put("time", inputProgressTime.getText().toString());
            // The int fields are sent as strings, for example status 1 becomes "1".
            params.put("timetype", status + "");

            params.put("isdwg", fileStatus + "");
            params.put("isworkflow", isOpen + "");

            params.put("remark", inputContact.getText().toString());
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=edittemplate&id=" + nodeid, 20872, params, this);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Maps the switch state to 1 or 0 for isOpen.
        if (isChecked) {
            isOpen = 1;
        } else {
            isOpen = 0;
        }
    }
}
