/*
 * Submits a delay request for one design progress node. onCreate selects working days by default
 * and loads the cause types with request 732, and the first type is preselected when the list
 * arrives. The user switches the day type, picks a cause from an action sheet and enters the day
 * count. Submit posts with code 20872, and on success it broadcasts "project_delay" and closes
 * through alertFins.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：设计进度节点申请延期（延期天数、工作日或自然日、延期原因类型和说明）
 * 传入：cspId 设计进度节点id，projectId
 */
public class ProgressExtensionRequestActivity extends BaseActivity implements View.OnClickListener {
    private EditText mDayEdit, mRemarkEdit;
    private TextView mCauseTypeTx, mWorkDayTx, mNaturalDayTx;
    private int cspId, projectId;
    /**
     * Stays 0 until the cause types load; if the server returns no types, 0 is what gets
     * submitted.
     */
    private int causeId;
    /**
     * Drives both the label colors and the delaydatetype value that is posted.
     */
    private int delayDateType;//0 工作日 1 自然日
    /**
     * causeIds and causeNames are parallel lists, matched by index, and both are refilled on each
     * 732 response.
     */
    private List<Integer> causeIds = new ArrayList<>();
    private List<String> causeNames = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_extensionrequest_add_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        mDayEdit = (EditText) findViewById(R.id.delay_day_edit);
        mRemarkEdit = (EditText) findViewById(R.id.delay_remark_edit);
        mCauseTypeTx = (TextView) findViewById(R.id.cause_type_tx);
        mWorkDayTx = (TextView) findViewById(R.id.work_day_tx);
        mNaturalDayTx = (TextView) findViewById(R.id.natural_day_tx);
        ((LinearLayout) findViewById(R.id.cause_type_linear)).setOnClickListener(this);
        mWorkDayTx.setOnClickListener(this);
        mNaturalDayTx.setOnClickListener(this);
        ((Button) findViewById(R.id.submit_btn)).setOnClickListener(this);
        // Sets a default before loading, so submitting without touching either option sends 0
        // (working days).
        setDelayDateType(0);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaytype", 732, this);
    }

    private void setDelayDateType(int type) {
        delayDateType = type;
        // The chosen option gets color wuse37 and the other gets wuse41, so exactly one of the two
        // is shown as selected.
        mWorkDayTx.setTextColor(getResources().getColor(type == 0 ? R.color.wuse37 : R.color.wuse41));
        mNaturalDayTx.setTextColor(getResources().getColor(type == 1 ? R.color.wuse37 : R.color.wuse41));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_day_tx:
                setDelayDateType(0);
                break;
            case R.id.natural_day_tx:
                setDelayDateType(1);
                break;
            case R.id.cause_type_linear:
                ActionSheetDialog action = new ActionSheetDialog(this);
                action.builder();
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);
                // Before the cause types have loaded, or when none were returned, the sheet opens
                // with no items.
                for (int i = 0; i < causeNames.size(); i++) {
                    // Copies the loop index into a final variable so each item's listener reads
                    // its own entry from both lists.
                    final int index = i;
                    action.addSheetItem(causeNames.get(i), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            causeId = causeIds.get(index);
                            mCauseTypeTx.setText(causeNames.get(index));
                        }
                    });
                }
                action.show();
                break;
            case R.id.submit_btn:
                // Only emptiness is checked; the day text is sent as typed, and the remark may be
                // empty.
                if (TextUtils.isEmpty(mDayEdit.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请输入延期天数");
                    return;
                }
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("delaydatetype", "" + delayDateType);
                map.put("day", mDayEdit.getText().toString());
                map.put("type", "" + causeId);
                map.put("remark", mRemarkEdit.getText().toString());
                // No images are attached from this screen; the key is always sent as an empty
                // string.
                map.put("imagepath", "");
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=add&projectid="
                        + projectId + "&designschemeitem=" + cspId + "&submittype=1", 20872, map, this);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // One status check covers both request codes, so any non-200 response only shows its
        // message and skips the code-specific handling.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        if (code == 732) {
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            causeIds.clear();
            causeNames.clear();
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    causeIds.add(obj.getIntValue("id"));
                    causeNames.add(obj.getString("name"));
                }
            }
            // Preselects the first cause so that a submit without opening the sheet still carries
            // a real type id.
            if (causeIds.size() > 0) {
                causeId = causeIds.get(0);
                mCauseTypeTx.setText(causeNames.get(0));
            }
        } else if (code == 20872) {
            // Other screens registered for "project_delay" are told about the new request before
            // this screen closes.
            BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"}, true);
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "申请延期";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
