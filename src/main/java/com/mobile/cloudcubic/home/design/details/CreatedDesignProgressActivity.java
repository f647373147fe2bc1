/*
 * Collects one design progress entry for a project (name, planned time, a pass or no-pass choice,
 * a remark and a workflow flag) and posts it to the design scheme handler. onCreate reads
 * projectId and choiseFlow from the launching intent and sets a read-only switch, and the switch's
 * listener turns its state into mFlowId. onClick handles the two choice rows and the save button,
 * and onIntentClick runs the same save. Both save paths check the same two fields, guard with
 * isSubmit and send request code 20872. They differ only in isSubmitType, which onSuccess reads to
 * decide whether to clear the form or show a closing dialog.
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

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 创建设计进度
 */
@SuppressWarnings("all")
public class CreatedDesignProgressActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout passLl, noPassLl;
    private Switch mOpenMeasureSw;
    private Button mContractSaveBtn;
    private View passView, noPassView;
    private EditText inputContact, inputProgressName, inputProgressTime;
    private TextView checkProcess;
    /**
     * 0 while the first (pass) row is selected, 1 for the second row. It is sent as "timetype".
     */
    private int status = 0;
    /**
     * mFlowId is sent as "isworkflow". The switch listener sets it to 1 or 0, and onActivityResult
     * can overwrite it with a picked processId.
     */
    private int mFlowId, choiseFlow, projectId;
    /**
     * isSubmit stays true from the moment a request is sent until onSuccess for 20872 or onFailure
     * clears it, so repeated taps send nothing.
     */
    private boolean isSubmit;
    /**
     * 1 when saved from the button, 0 from onIntentClick; it goes into the query as submittype.
     */
    private int isSubmitType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        projectId = getIntent().getIntExtra("projectId", 0);
        choiseFlow = getIntent().getIntExtra("choiseFlow", 0);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        mOpenMeasureSw = (Switch) findViewById(R.id.createmeasure_sw);
        // The listener is registered before the setChecked calls below, so the initial state
        // reaches mFlowId. For example, choiseFlow 3 leads to setChecked(true), which fires
        // onCheckedChanged and sets mFlowId to 1. With choiseFlow 0 the switch is already
        // unchecked, so no change event fires and mFlowId stays 0.
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        inputContact = (EditText) findViewById(R.id.input_progresscontent);/*备注*/
        inputProgressName = (EditText) findViewById(R.id.progress_name);/*进度名称*/
        inputProgressTime = (EditText) findViewById(R.id.progress_time);/*计划时间*/
        checkProcess = (TextView) findViewById(R.id.check_process);/*选择流程*/

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setVisibility(View.VISIBLE);
        mContractSaveBtn.setOnClickListener(this);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        // The user cannot toggle the switch; its state comes only from choiseFlow and from the
        // reset after a successful save.
        mOpenMeasureSw.setClickable(false);
        mOpenMeasureSw.setEnabled(false);
        if (choiseFlow == 0) {
            mOpenMeasureSw.setChecked(false);
        } else {
            mOpenMeasureSw.setChecked(true);
        }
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
            case R.id.contractsave_btn:
                // Only name and time are required; the remark may be empty.
                if (inputProgressName.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "进度名称不能为空!");
                } else if (inputProgressTime.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
                } else {
                    if (!isSubmit) {
                        isSubmitType = 1;
                        isSubmit = true;
                        setLoadingContent("数据提交中");
                        Map<String, String> params = new HashMap<>();
                        params.put("name", inputProgressName.getText().toString());
                        params.put("time", inputProgressTime.getText().toString());
                        // An int is turned into its string form here, so status 1 becomes "1".
                        params.put("timetype", "" + status);
                        params.put("isworkflow", "" + mFlowId);
                        params.put("remark", inputContact.getText().toString());
                        setLoadingDiaLog(true);
                        // projectId and submittype travel in the query string and the form fields
                        // in the body. For example, projectId 42 saved from the button gives
                        // "...&projectid=42&submittype=1".
                        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=add&projectid="
                                + projectId + "&submittype=" + isSubmitType, 20872, params, this);
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20872) {
            // The guard is released before the status is checked, so a server-side rejection still
            // allows a retry.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Sent for both submit types, so screens listening for ProgressFragmentReceiver
                // are told of the new entry even when the form stays open.
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                // On the button path the screen stays open for another entry: fields are cleared,
                // the selection returns to the pass row and the switch is unchecked.
                if (isSubmitType == 1) {
                    inputProgressName.setText("");
                    inputProgressTime.setText("");
                    inputContact.setText("");
                    if (status == 1) {
                        passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                        noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                        status = 0;
                    }
                    // Unchecking fires onCheckedChanged only if the switch was checked. The
                    // explicit reset below also clears a processId set by onActivityResult, which
                    // the switch never touches.
                    mOpenMeasureSw.setChecked(false);
                    mFlowId = 0;
                    ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                } else {
                    // This is the onIntentClick path (submittype 0): the message is shown through
                    // alertFins instead of clearing the form.
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Failure of any request releases the guard so the user can save again.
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
        return "创建设计进度";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (inputProgressName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "进度名称不能为空!");
        } else if (inputProgressTime.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
        } else {
            // This is the same validation and request as the save button, except that submittype
            // is 0.
            if (!isSubmit) {
                isSubmitType = 0;
                isSubmit = true;
                setLoadingContent("数据提交中");
                Map<String, String> params = new HashMap<>();
                params.put("name", inputProgressName.getText().toString());
                params.put("time", inputProgressTime.getText().toString());
                params.put("timetype", "" + status);
                params.put("isworkflow", "" + mFlowId);
                params.put("remark", inputContact.getText().toString());
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=add&projectid="
                        + projectId + "&submittype=" + isSubmitType, 20872, params, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the 291 request with result 293 is handled. The returned processId replaces
            // mFlowId and the returned name is shown in checkProcess. A later switch change would
            // overwrite that id with 1 or 0.
            case 291:
                if (resultCode == 293) {
                    mFlowId = data.getIntExtra("processId", 0);
                    checkProcess.setText(data.getStringExtra("name"));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the switch to the flag: checked gives 1 and unchecked gives 0, whatever value
        // mFlowId held before.
        if (isChecked) {
            mFlowId = 1;
        } else {
            mFlowId = 0;
        }
    }
}
