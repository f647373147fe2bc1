/*
 * Edits a design progress entry. It loads the entry for the intent's "cspId", fills name, expected
 * time, remark and time type, and posts the edited fields back. The time type comes from two
 * tappable rows that swap their dot icons and set status to 0 or 1. mFlowId comes from the switch
 * (1 or 0) or from a process picked in another screen, whichever happened last. The toolbar save
 * sends submittype 0 and the in-page button sends 1, and isSubmit blocks a second post until the
 * reply or a failure arrives.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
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
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * @package: 编辑设计进度
 */
public class EditDesignProgressActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private int projectId;
    private boolean isSubmit;
    private int isSubmitType;

    /**
     * Entry id used in both the detail URL and the edit URL; it is 0 when the extra is missing.
     */
    private int cspId;
    /**
     * Set to 1 or 0 by the switch, or to the picked process's "processId". Each write replaces the
     * last.
     */
    private int mFlowId;
    /**
     * Time type: 0 for the pass row, 1 for the no-pass row. It starts at 0 and may be overwritten
     * by the detail reply.
     */
    private int status = 0;

    private Switch mOpenMeasureSw;
    private LinearLayout passLl, noPassLl;
    private View passView, noPassView;
    private EditText inputContact;
    private EditText inputProgressName;
    private EditText inputProgressTime;
    private TextView checkProcess;
    private Button mContractSaveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        passLl = findViewById(R.id.pass_added_follow_up);
        noPassLl = findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);

        mOpenMeasureSw = findViewById(R.id.createmeasure_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);

        inputContact = findViewById(R.id.input_progresscontent);
        inputProgressName = findViewById(R.id.progress_name);
        inputProgressTime = findViewById(R.id.progress_time);
        checkProcess = findViewById(R.id.check_process);
        mContractSaveBtn = findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        // Hidden at start, so the toolbar action is the visible way to save.
        mContractSaveBtn.setVisibility(View.GONE);
        //时间类型点击事件
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=detail&id=" + cspId, 355, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                // Selecting a row swaps both dot icons so only one looks selected, and records the
                // choice in status.
                status = 0;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                status = 1;
                break;
            case R.id.contractsave_btn:
                if (inputProgressName.getText().length() == 0) {
                    // Both name and expected time must be non-empty before anything is sent.
                    ToastUtils.showShortCenterToast(this, "进度 名称不能为空!");
                } else if (inputProgressTime.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
                } else {
                    // Set before the guard is checked, so a tap during a pending post still
                    // changes the stored submit type.
                    isSubmitType = 1;
                    if (!isSubmit) {
                        isSubmit = true;
                        setLoadingContent("数据提交中");
                        Map<String, String> params = new HashMap<>();
                        params.put("name", inputProgressName.getText().toString());
                        params.put("time", inputProgressTime.getText().toString());
                        params.put("timetype", status + "");
                        // The button sends the flow value as "workflowid".
                        params.put("workflowid", mFlowId + "");
                        params.put("remark", inputContact.getText().toString());
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=edit&id=" + cspId + "&projectid=" + projectId + "&submittype=" + isSubmitType, 20872, params, this);
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // The dialog is hidden for every reply before it is routed by code.
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                JSONObject jsondata = JSON.parseObject(josnobj.getString("data"));
                inputProgressName.setText(jsondata.getString("name"));
                inputProgressTime.setText(jsondata.getString("predictDate"));
                inputContact.setText(jsondata.getString("remark"));
                // Only the value is set here; the dot icons keep their initial look until a row is
                // tapped.
                status = jsondata.getIntValue("timeType");
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {
            // Cleared before the status check, so a rejected edit can be resent.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On success, listeners get the "ProgressDetails" event and the
                // "ProgressFragmentReceiver" broadcast before the message dialog is shown.
                EventBus.getDefault().post("ProgressDetails");
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Clears the guard for any failing request. Only code 20840 gets the image toast;
        // everything else goes to Config.setRequestFailure.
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
        setContentView(R.layout.home_design_details_createddesignprogress_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑设计进度";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (inputProgressName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "进度名称不能为空!");
        } else if (inputProgressTime.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
        } else {
            // Toolbar save: the same checks and fields as the button, but it sends submittype 0
            // and the flow value under "isworkflow".
            isSubmitType = 0;
            if (!isSubmit) {
                isSubmit = true;
                setLoadingContent("数据提交中");
                Map<String, String> params = new HashMap<>();
                params.put("name", inputProgressName.getText().toString());
                params.put("time", inputProgressTime.getText().toString());
                params.put("timetype", status + "");
                params.put("isworkflow", mFlowId + "");
                params.put("remark", inputContact.getText().toString());
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=edit&id=" + cspId + "&projectid=" + projectId + "&submittype=" + isSubmitType, 20872, params, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 291:
                // Only result code 293 is accepted. It stores the process id (0 if absent) and
                // shows its name.
                if (resultCode == 293) {
                    mFlowId = data.getIntExtra("processId", 0);
                    checkProcess.setText(data.getStringExtra("name"));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggling the switch overwrites any process id picked earlier with 1 or 0.
        if (isChecked) {
            mFlowId = 1;
        } else {
            mFlowId = 0;
        }
    }
}
