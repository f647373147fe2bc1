/*
 * Filter screen for the project progress list: the user picks either one preset date range or a
 * custom start and end date, plus any number of labels, and the choice is broadcast to
 * ProjectProgressFragment. onCreate restores the previous choice from the intent, builds the
 * preset checkboxes and requests the label list. onSuccess then builds the label checkboxes, and
 * onCheckedChanged keeps selectId in step with them. Presets and custom dates exclude each other:
 * presets only react while both date fields show their placeholders, and the date pickers only
 * open while fliterdate is empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientFollow;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 项目动态 -- 项目进展筛选
 * 
 */
public class ProjectProgressSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the label checkboxes built from the server reply; cancel unchecks all of them.
     */
    private LableFlowLayout flowLayout;
    // 开始时间或者结束时间选择
    private TextView mStartTimeTx, mEndTimeTx;
    // 取消按钮或者提交按钮
    private TextView mCancleSearchContentBtn;
    private Button mSubmitSearchContentBtn;
    // 选择的时间
    private long mStartTimeLong = 0L, mEndTimeLong;
    // 选择标识
    private int mSelectType;
    // 流式布局报表法则
    private LableFlowLayout mFlowLayoutBillBoard;
    // 报表法则数据源
    private ArrayList<ClientFollow> mDigreeList = new ArrayList<>();
    /**
     * Id of the checked preset as text, or empty when none is checked; only an empty value lets
     * the date pickers open.
     */
    private String fliterdate = "";
    private String projectId;
    private LayoutInflater layoutInflater;
    /**
     * Labels from the server; each label checkbox's tag is its index in this list.
     */
    private List<SignInfo> stringList = new ArrayList<>();
    /**
     * Label ids that were selected when the screen opened, split from the incoming comma-separated
     * string.
     */
    private String[] labellist;
    /**
     * Ids of the currently checked labels, joined with commas on submit.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    private String lableId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // All three extras are read as given; an empty labelid splits to a single empty string,
        // which matches no non-empty label id.
        fliterdate = getIntent().getStringExtra("fliterdate");
        projectId = getIntent().getStringExtra("projectId");
        lableId = getIntent().getStringExtra("labelid");
        labellist=lableId.split(",");

        mStartTimeTx = (TextView) findViewById(R.id.start_time_tx);
        mEndTimeTx = (TextView) findViewById(R.id.end_time_tx);
        mCancleSearchContentBtn = (TextView) findViewById(R.id.cancle_searchcontent_btn);
        mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_searchcontent_btn);

        mStartTimeTx.setOnClickListener(this);
        mEndTimeTx.setOnClickListener(this);
        mCancleSearchContentBtn.setOnClickListener(this);
        mSubmitSearchContentBtn.setOnClickListener(this);

        mFlowLayoutBillBoard = (LableFlowLayout) findViewById(R.id.flowLayout_log);
        flowLayout = (LableFlowLayout) findViewById(R.id.flow_sign);
        layoutInflater = LayoutInflater.from(this);

        // Each preset's id is its index minus one, so 全部 gets -1, 今天 0 and 本年 5; a box starts
        // checked when fliterdate equals its id as text, so "1" checks 本周.
        String[] hisArrays = {"全部", "今天", "本周", "本月", "本季", "半年", "本年"};
        for (int i = 0; i < hisArrays.length; i++) {
            ClientFollow entity = new ClientFollow();
            entity.id = i - 1;
            entity.name = hisArrays[i];
            mDigreeList.add(entity);
            View v = layoutInflater.inflate(R.layout.home_customer_billboard_billboardrule_item, null);
            CheckBox mLogcb = (CheckBox) v.findViewById(R.id.cb_content);
            if (fliterdate.equals((i - 1) + "")) {
                mLogcb.setChecked(true);
            }
            mLogcb.setText(hisArrays[i]);
            mFlowLayoutBillBoard.addView(v);
        }
        // Listeners are attached after the initial check, so restoring the saved preset does not
        // run them and fliterdate keeps its incoming value.
        checkChange(mFlowLayoutBillBoard);

        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("projectids", projectId);
        // 732 is the request code that onSuccess uses to recognise the label reply.
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getprojectconstructionschedulestage",
                732, map, this);
    }

    /**
     * Makes the preset checkboxes single-select, but only while no custom date is shown.
     */
    private void checkChange(final LableFlowLayout f) {
        for (int i = 0; i < f.getChildCount(); i++) {
            CheckBox c = (CheckBox) f.getChildAt(i).findViewById(R.id.cb_content);
            final int finalI = i;
            c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both placeholders still showing means no custom date has been picked, so the
                    // presets may change.
                    if (mStartTimeTx.getText().toString().equals("开始时间") && mEndTimeTx.getText().toString().equals("结束时间")) {
                        if (isChecked) {
                            // Checking a box records its id; for example, the fourth box stores
                            // "2".
                            fliterdate = mDigreeList.get(finalI).id + "";
                        } else {
                            // Unchecking clears fliterdate only when it holds this box's id, so a
                            // box unchecked by the loop below leaves the newly stored id in place.
                            if (!mStartTimeTx.getText().toString().equals("开始时间") && !mEndTimeTx.getText().toString().equals("结束时间")) {
                            } else if (fliterdate.equals(mDigreeList.get(finalI).id + "")) {
                                fliterdate = "";
                            }
                        }

                        // Checking one box unchecks the rest; their listeners then run with
                        // isChecked false and leave fliterdate alone, because it no longer holds
                        // their id.
                        for (int i = 0; i < f.getChildCount(); i++) {
                            CheckBox c = (CheckBox) f.getChildAt(i).findViewById(R.id.cb_content);

                            if (i != finalI) {
                                if (isChecked) {
                                    c.setChecked(false);
                                }
                            }
                        }
                    } else {
                        // While a custom date is shown, any preset tap is undone and fliterdate
                        // stays empty.
                        buttonView.setChecked(false);
                        fliterdate = "";
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_tx:
                // The pickers open only when no preset is chosen.
                if (fliterdate.length() <= 0) {
                    mSelectType = 0;
                    showDataTimeDialog();
                }
                break;
            case R.id.end_time_tx:
                if (fliterdate.length() <= 0) {
                    mSelectType = 1;
                    showDataTimeDialog();
                }
                break;
            case R.id.submit_searchcontent_btn:
                // Submitting needs either a preset or a start date; a start date alone passes and
                // sends an empty endtime.
                if (fliterdate.length() == 0 && mStartTimeTx.getText().toString().equals("开始时间")) {
                    ToastUtils.showShortCenterToast(this, "请选择一项时间");
                } else if (!mStartTimeTx.getText().toString().equals("开始时间") && !mEndTimeTx.getText().toString().equals("结束时间") && mStartTimeLong > mEndTimeLong) {
                    ToastUtils.showShortCenterToast(this, "结束时间不能小于开始时间");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("fliterdate", fliterdate);
                    // The placeholder text is stripped, so an unset date is sent as an empty
                    // string.
                    intent.putExtra("starttime", mStartTimeTx.getText().toString().replace("开始时间", ""));
                    intent.putExtra("endtime", mEndTimeTx.getText().toString().replace("结束时间", ""));
                    // Joins selectId in the order the labels were checked; for example, ids 3 then
                    // 7 give "3,7".
                    String labelIdStr = "";
                    for (int i = 0; i < selectId.size(); i++) {
                        if (labelIdStr.equals("")) {
                            labelIdStr = selectId.get(i);
                        } else {
                            labelIdStr += "," + selectId.get(i);
                        }
                    }
                    intent.putExtra("labelid", labelIdStr);
                    // The result carries code 338, and the same extras are then broadcast under
                    // the action that ProjectProgressFragment's receiver listens for.
                    setResult(338, intent);
                    intent.setAction("ProjectProgressFragment");
                    sendBroadcast(intent);
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.cancle_searchcontent_btn:
                // Cancel only resets the choices on screen; it sends nothing and does not close
                // the screen.
                fliterdate = "";
                for (int i = 0; i < mFlowLayoutBillBoard.getChildCount(); i++) {
                    CheckBox mLogcb = (CheckBox) mFlowLayoutBillBoard.getChildAt(i).findViewById(R.id.cb_content);
                    mLogcb.setChecked(false);
                }
                mStartTimeTx.setText("开始时间");
                mEndTimeTx.setText("结束时间");
                mStartTimeLong = 0L;

                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    CheckBox mLogcb = (CheckBox) flowLayout.getChildAt(i).findViewById(R.id.check_sign);
                    mLogcb.setChecked(false);
                }
                break;
        }
    }

    /**
     * 选择时间弹框
     *
     */
    private void showDataTimeDialog() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;
        // Sets the default locale to the configured one before the Calendar and the picker are
        // created.
        Locale.setDefault(locale);
        // The dialog opens on today's date, and the callback reuses c to turn the picked day into
        // milliseconds.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                c.set(year, month, dayOfMonth);
                if (mSelectType == 0) {
                    mStartTimeLong = c.getTimeInMillis();
                    mStartTimeTx.setText(DateFormat.format("yyy-MM-dd", c));
                } else {

                    // An end date needs a start date first and may not fall before it; a rejected
                    // pick leaves the end field unchanged.
                    if (mStartTimeLong == 0) {
                        ToastUtils.showShortCenterToast(ProjectProgressSettingActivity.this, "请先选择开始时间");
                    } else if (mStartTimeLong > c.getTimeInMillis()) {
                        ToastUtils.showShortCenterToast(ProjectProgressSettingActivity.this, "结束时间不能小于开始时间");
                    } else {
                        mEndTimeLong = c.getTimeInMillis();
                        mEndTimeTx.setText(DateFormat.format("yyy-MM-dd", c));
                    }
                }
            }
        }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH)); // 传入天数
        // 设置背景为透明底
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        // 显示日历弹框
        dialog.show();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_projectprogress_setting_activity);
    }

    @Override
    protected String setTitleString() {
        return "筛选";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Only the label request uses code 732.
        if (code == 732) {
            JSONObject jsonLable = Utils.jsonIsTrue(result);
            if (jsonLable.getIntValue("status") == 200) {
                stringList.clear();
                // Label rows come from data.rows; each row's id and title become a SignInfo.
                JSONArray row = JSON.parseArray(JSON.parseObject(jsonLable.getString("data")).getString("rows"));
                if (row != null) {
                    JSONObject obj;
                    SignInfo entity;
                    for (int i = 0; i < row.size(); i++) {
                        obj = JSON.parseObject(row.get(i).toString());
                        if (obj != null) {
                            entity = new SignInfo();
                            entity.id = obj.getString("id");
                            entity.name = obj.getString("title");
                            stringList.add(entity);
                        }
                    }
                }

                View sighView;
                CheckBox signCheck;
                // Checkbox i is tagged with i, so onCheckedChanged can find its label in
                // stringList.
                for (int i = 0; i < stringList.size(); i++) {
                    sighView = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                    signCheck = sighView.findViewById(R.id.check_sign);
                    signCheck.setText(stringList.get(i).name);
                    signCheck.setTag(i);
                    // The listener is set before the preselection loop, so restoring a saved label
                    // calls onCheckedChanged and puts its id into selectId.
                    signCheck.setOnCheckedChangeListener(ProjectProgressSettingActivity.this);
                    for (int k = 0; k < labellist.length; k++) {
                        if (labellist[k].equals(stringList.get(i).id)) {
                            signCheck.setChecked(true);
                            break;
                        }
                    }
                    flowLayout.addView(sighView);
                }
            } else {
                DialogBox.alert(this, jsonLable.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(this, Config.RequestFailure);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked labels are appended and unchecked ones removed by id; remove takes out the first
        // matching entry.
        if (isChecked) {
            selectId.add(stringList.get((Integer) buttonView.getTag()).id);
        } else {
            selectId.remove(stringList.get((Integer) buttonView.getTag()).id);
        }
    }
}
