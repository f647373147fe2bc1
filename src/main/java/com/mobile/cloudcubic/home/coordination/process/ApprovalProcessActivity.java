/*
 * Builds and submits a new approval request whose form fields come from the server. onCreate
 * either asks for the form's list of flows first (request 355, handled by setProcess) or goes
 * straight to the field definitions (request 357, handled by setContent). setContent turns each
 * field row into a Process in listCess and an IdType in listID at the same index, and processView
 * builds its view. Input is kept in the static hashProcess and hashEditView maps, in view texts,
 * or in mProcessGroupTypes for the repeatable dynamic group. Submitting runs onIntentClick (checks
 * and serializes), the image upload (20840), then submitData (20872).
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MyScrollView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 *审批流程添加页面(点击审批流程项中进入)
 */
@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class ApprovalProcessActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {
    // workflowType 1 means a flow was already chosen before this screen opened. groupId tells
    // onActivityResult where a picked value goes: 10 means an entity inside the dynamic group, any
    // other value means a top-level field. pickId is the control view id waiting for that result.
    // levaeunitAttr, dayconvert and calctype come from the server and from the chosen list entry,
    // and submitData sends them as leaveunit, dateconvert and calctype. isMoneyKit and
    // getMoenyKitId mark the amount field that onMoneyCheck writes its total into.
    private int workflowType,groupId, id, tabIndex, pickId, levaeunitAttr = 0, frontId, isMoneyKit, getMoenyKitId, locationId;//workflowType1选择流程
    private String fromId,title,signCardBeginTime,startSignTime,endSignTime;//对应form表id
    private List<IdType> listID = new ArrayList<>();
    // Public and static so other classes can reach it; onCreate clears it so values from an
    // earlier screen never carry over. Values are ids as strings, for example a chosen list
    // entry's chilId, the chosen flow id under processNameViewId, or the comma-joined copy-to user
    // ids under copyToViewId.
    public static HashMap<Integer, String> hashProcess = new HashMap<>();//单选项 key为控件id
    // Keyed by the control view id of each text, amount and remark input. This class only reads it
    // and clears it, so a lookup with no entry returns null, and retultView treats that as an
    // empty answer.
    public static HashMap<Integer, EditText> hashEditView = new HashMap<>();//输入框
    private List<Process> listCess = new ArrayList<>();
    private ArrayList<Process.Children> chilist = new ArrayList<>();
    private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<>();
    // Control ids filled from the latest getworktime (3358) reply, in reply order. submitData
    // reads index 0 as the name field and every later index as a time-choice field, so this order
    // matters.
    private List<Integer> ApplyIds = new ArrayList<>();
    private ListViewScroll listViewScroll;
    private LinearLayout mFindNextNodeUser,processLienar;
    private TextView titleName;
    private Resources res;
    private ImageSelectView mSelectView;
    // Fixed view ids for the rows this screen always builds itself: the flow picker, applicant
    // name and department, and the copy-to row. Server field ids must not reuse these values,
    // because every lookup goes through findViewById on the same layout.
    @IdRes
    int applicantNameViewId = 100500020, applicantDeptViewId = 100300020, reservedViewId = 100200020, processNameViewId = 10012693,
    processChoiceViewId = 10012692, reservedViewIdTwo = 100000020, copyToLabelId = 100000028, copyToViewId = 100001028;
    // Passed to DateTimeDialog.setRangeDate together with signCardBeginTime. onCreate defaults it
    // to 4 when the extra is missing and turns an explicit 0 into 5.
    private int signCardTomorrowTime;
    private LinearLayout mLinearLayout;
    private AMapLocationClient mLocationClient;
    // mGroupStr holds the JSON array built by onIntentClick. submitData sends it as the json
    // parameter only when it is not empty.
    private String dayconvert, calctype, mGroupStr; //请假单位（年假 事/调休 病），请假对应字段(0/0.5/1),后台对按照key获取）
    // isRequired is set by retultView and by the group checks when a field marked checkNull is
    // empty; it is reset after each check so the next attempt starts clean. isSubmit blocks a
    // second upload while one is running, and it is cleared on any failure and when the final
    // submit returns.
    private boolean isRequired, isSubmit;
    private MyScrollView mScrollView;
    private ApprovalGroupAdapter mApprovakGroupAdapter;

    // Reads the launch extras, builds the fixed part of the form, prepares the location client,
    // then starts one of two request chains. Note that the names cross over: the "id" extra goes
    // into fromId, which is sent as formId, and the "fromId" extra goes into id, which is sent as
    // flowid.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        hashProcess.clear();
        hashEditView.clear();
        workflowType = getIntent().getIntExtra("workflowType", 0);//是否有流程选择
        fromId = getIntent().getStringExtra("id");
        id = getIntent().getIntExtra("fromId", 0);
        frontId = getIntent().getIntExtra("frontId", 0);
        title = getIntent().getStringExtra("title");
        signCardBeginTime = getIntent().getStringExtra("signCardBeginTime");//考勤最大开始时间
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        startSignTime = getIntent().getStringExtra("startSignTime");//补卡开始时间
        endSignTime = getIntent().getStringExtra("endSignTime");//补卡结束时间
        // Empty strings rather than null, so that setContent can later write them into TextViews
        // and pass them on without further checks.
        if (TextUtils.isEmpty(startSignTime)) startSignTime = "";
        if (TextUtils.isEmpty(endSignTime)) endSignTime = "";
        signCardTomorrowTime = getIntent().getIntExtra("signCardTomorrowTime", 4);
        if (signCardTomorrowTime == 0) signCardTomorrowTime = 5;//考勤时间范围是否包含明天，默认是
        res = getResources();
        initContainer();
        initLocation();
        // With a preselected flow, its id goes straight into hashProcess so that submitData's
        // flowId parameter is set even if the user never opens the picker. The list request is
        // skipped, and the form fields are fetched at once.
        if (workflowType == 1) {
            hashProcess.put(processNameViewId, "" + getIntent().getIntExtra("processId", 0));//流程默认选择进入的流程
            TextView textView = findViewById(processNameViewId);
            textView.setText(getIntent().getStringExtra("name"));
            setLoadingDiaLog(true);
            //请求新建流程表单信息
            _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv1&formId=" + fromId + "&flowid=" + id, 357, this);
        } else {
            //审批流程列表
            setLoadingDiaLog(true);
            // Without a preselected flow, the flow list is fetched first; setProcess then chains
            // the 357 field request itself.
            _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=workflowinfolist&formId=" + fromId + "&flowid=" + id + "&tabIndex=" + tabIndex, 355, this);
        }
    }

    // Must run before any response arrives, because setContent and processView append rows to
    // mLinearLayout and look up the fixed rows by id. The image picker view is created here but
    // only added at the bottom of the form by setContent. The picker, applicant and department
    // rows are created here, while the flow id and applicant values are filled in later.
    private void initContainer() {
        mFindNextNodeUser = findViewById(R.id.find_nextnodeuser);
        mFindNextNodeUser.setOnClickListener(this);
        titleName = findViewById(R.id.title_name);
        processLienar = findViewById(R.id.process_lienar);
        //滚动条布局
        mScrollView = new MyScrollView(this);
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);

        //选择流程
        mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, processChoiceViewId, processNameViewId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "审批流程", ""));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000050, applicantNameViewId, null, "申请人", ""));//申请人
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000030, applicantDeptViewId, null, "申请部门", ""));//申请部门
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
        mSelectView = new ImageSelectView(this);
        mSelectView.setGridNum(9);//最大图片添加数量
        // Opens the external image selector with the current selection as its starting list, at
        // most 9 images. The result comes back in onActivityResult under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ApprovalProcessActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        // Sets the label of the operation button; pressing it reaches onIntentClick, which starts
        // the whole submit chain.
        setOperationContent("提交");
        setTitleContent(title);
        titleName.setText(title);
    }

    // Single dispatcher for every network reply, told apart by request code: 355 flow list, 357
    // form fields, 20840 image upload done, 20872 final submit done, 3358 attendance work-time
    // lookup. The 20840 branch keeps the loading dialog up and hands the upload result to
    // submitData as the image path, so the upload and the form post behave as one step.
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {//审批流程列表请求成功
            setLoadingDiaLog(false);
            //返回信息
            setProcess(result);
        } else if (code == 357) {//请求新建流程表单信息成功
            setLoadingDiaLog(false);
            setContent(result);
        } else if (code == 20840) {//图片上传成功
            setLoadingDiaLog(true);
            submitData(result);
        } else if (code == 20872) {//新建审批提交后台完成
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                SysApplication.getInstance().removeActivity(ChoiseProcessActivity.class);
                SysApplication.getInstance().removeActivity(InitiateApprovalListActivity.class);
                DialogBox.alertFins(this, jsonObject.getString("msg"));//新建完成关闭该页面，列表刷新一次
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 3358) {//根据时间获取考勤可补卡的最早时间
            // Handles the work-time lookup started by a time pick or by setContent's prefill. The
            // reply decides which of the dependent fields are visible, fills their text and hint,
            // replaces their choice lists, and records their control ids in ApplyIds for
            // submitData.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                // ApplyIds is cleared before every reply, so it only reflects the latest lookup,
                // and any ids from an earlier pick are dropped.
                ApplyIds.clear();
                JSONArray rows = JSON.parseArray(data.getString("rows"));
                if (rows != null) {
                    // An empty rows list hides the views with ids 3 and 4 when they exist. Lookups
                    // of missing views are caught and ignored.
                    if (rows.size() == 0) {
                        ApplyIds.clear();
                        try {
                            RelativeLayout layout = findViewById(3);
                            if (layout != null) {
                                layout.setVisibility(View.GONE);
                            }
                            RelativeLayout layout1 = findViewById(4);
                            if (layout1 != null) {
                                layout1.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    } else {//显示该项，默认显示
                        // For each row, isShow 1 hides the label container and any other value
                        // shows it. The control text and hint are then set from value and typeStr,
                        // and errors for missing views are swallowed.
                        for (int i = 0; i < rows.size(); i++) {
                            JSONObject obj = JSON.parseObject(rows.get(i).toString());
                            try {
                                RelativeLayout layout = findViewById(obj.getIntValue("labelId"));
                                if (layout != null) {
                                    if (obj.getIntValue("isShow") == 1) {//根据id找到对应的值，则可以为空
                                        layout.setVisibility(View.GONE);
                                    } else {//值为空，则需要控件显示出来需要手动选择
                                        layout.setVisibility(View.VISIBLE);
                                    }
                                }
                                TextView tv = findViewById(obj.getIntValue("controlId"));
                                tv.setText(obj.getString("value"));
                                tv.setHint(obj.getString("typeStr"));
                            } catch (Exception e) {
                            }

                            // This local list shadows the chilist field, so each row gets its own
                            // fresh choice list and the flow list in the field is left untouched.
                            ArrayList<Process.Children> chilist = new ArrayList<Process.Children>();
                            JSONArray children = JSON.parseArray(obj.getString("children"));
                            if (children != null && children.size() > 0) {
                                for (int k = 0; k < children.size(); k++) {
                                    JSONObject objch = JSON.parseObject(children.get(k).toString());
                                    Process.Children entity = new Process.Children();
                                    entity.chilId = objch.getIntValue("chilId");//下级审批人id
                                    entity.type = objch.getIntValue("leaveUnit");//是否计算请假时长  1不计算  0/null极数  请假共用字段数据用//请假的单位(年假 调休  病假）固定
                                    entity.dayconvert = objch.getString("dateConvert");//固定
                                    entity.calctype = objch.getString("calcType");//请假的对应字段（0/0.5/1 后台对照key值） 固定
                                    entity.chilName = objch.getString("chilName");//下级审批人
                                    chilist.add(entity);
                                }
                            }
                            // Matches on the server field id, not on the view id. Both the Process
                            // and the IdType are updated so that the clickView dialogs and the
                            // required checks in retultView use the new checkNull and choices.
                            for (int k = 0; k < listCess.size(); k++) {
                                if (obj.getIntValue("id") == listCess.get(k).id) {
                                    Process process = listCess.get(k);
                                    process.checkNull = obj.getIntValue("checkNull");//名单是否为必填项 1是  0/null否
                                    process.children = chilist;
                                    listCess.set(k, process);
                                    break;
                                }
                            }
                            for (int k = 0; k < listID.size(); k++) {
                                if (obj.getIntValue("id") == listID.get(k).id) {
                                    IdType entity = listID.get(k);
                                    entity.checkNull = obj.getIntValue("checkNull");//名单是否为必填项
                                    listID.set(k, entity);
                                    break;
                                }
                            }
                            // Added for every row, even when its views were not found, so indexes
                            // in ApplyIds follow the reply order exactly.
                            ApplyIds.add(obj.getIntValue("controlId"));
                        }
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    // Clearing isSubmit lets the user press submit again after any failed request. Only the upload
    // failure gets its own message; every other code goes to Config.setRequestFailure.
    @Override
    public void onFailure(Object obj, int code) {
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, obj);
        }
    }

    // Location updates stop before the activity goes away. The "image_key_value" preference is
    // reset here, and onIntentClick sets it only when images are about to be uploaded.
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
        SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_process_activity);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    // Submit entry point. It first copies the dynamic group's on-screen values into their
    // entities, then builds one entry per visible field: alist is sent later as mGroupStr, and str
    // mirrors it as text and is only logged. Required-field failures show a toast and stop here.
    // Otherwise the images are uploaded first, and submitData runs from onSuccess(20840) with the
    // returned path.
    @Override
    protected void onIntentClick(View v) {
        // Must come before the loop: mAddGroupView(false) reads the group rows' views into each
        // Process.contentStr, which the type 10 branch below serializes.
        boolean isGroup = false;
        if (mProcessGroupTypes.size() > 0) {
            isGroup = true;
            mAddGroupView(false);
        }
        ArrayList alist = new ArrayList<>();
        new Hashtable<String, String>();
        StringBuilder str = new StringBuilder();
        str.append("[");
        // listCess.get(i) is read with the listID index; this holds because setContent adds
        // exactly one entry to each list per field row, in the same order.
        for (int i = 0; i < listID.size(); i++) {
            Hashtable<String, String> ht = new Hashtable<String, String>();
            // Fields hidden with isShow 1 are left out of both alist and str.
            if (listID.get(i).isShow != 1) {
                if (i > 0) {
                    str.append(",");
                }
                str.append("{");
                if (isRequired) {
                    break;
                }
                // Plain value fields (single and multi line, location, time, amount) send their
                // text as value, with chilId "0". retultView returns "id|text", and the "id|"
                // prefix is removed with replace. For example, field 11 holding abc gives
                // "11|abc", which becomes "abc".
                if (listID.get(i).type == 1 || listID.get(i).type == 2 || listID.get(i).type == 7 || listID.get(i).type == 8 || listID.get(i).type == 9) {
                    ht.put("id", "" + listID.get(i).id);
                    ht.put("num", "0");
                    ht.put("isGroup", "0");
                    ht.put("chilId", "0");
                    ht.put("type", "" + listID.get(i).type);
                    ht.put("isSystem", "" + listCess.get(i).isSystem);
                    ht.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                    alist.add(ht);
                    str.append("\"id\":" + listID.get(i).id + ",");
                    str.append("\"num\":0,");
                    str.append("\"isGroup\":\"0\",");
                    str.append("\"chilId\":\"0\",");
                    str.append("\"type\":" + listID.get(i).type + ",");
                    str.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                    str.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
                } else if (listID.get(i).type == 6 || listID.get(i).type == 11) {
                    ht.put("id", "" + listID.get(i).id);
                    ht.put("num", "0");
                    ht.put("isGroup", "0");
                    ht.put("chilId", "0");
                    ht.put("type", "" + listID.get(i).type);
                    ht.put("isSystem", "" + listCess.get(i).isSystem);
                    ht.put("value", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                    alist.add(ht);
                    str.append("\"id\":" + listID.get(i).id + ",");
                    str.append("\"num\":0,");
                    str.append("\"isGroup\":\"0\",");
                    str.append("\"chilId\":\"0\",");
                    str.append("\"type\":" + listID.get(i).type + ",");
                    str.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                    str.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
                } else if (listID.get(i).type != 10) {
                    ht.put("id", "" + listID.get(i).id);
                    ht.put("num", "0");
                    ht.put("isGroup", "0");
                    ht.put("type", "" + listID.get(i).type);
                    ht.put("isSystem", "" + listCess.get(i).isSystem);
                    ht.put("chilId", retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", ""));
                    ht.put("chilName", getResultStr(listID.get(i).subItemId));
                    ht.put("value", "");
                    alist.add(ht);
                    str.append("\"id\":" + listID.get(i).id + ",");
                    str.append("\"num\":0,");
                    str.append("\"isGroup\":\"0\",");
                    str.append("\"type\":" + listID.get(i).type + ",");
                    str.append("\"isSystem\":" + listCess.get(i).isSystem + ",");
                    str.append("\"chilId\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\",");
                    str.append("\"chilName\":\"" + getResultStr(listID.get(i).subItemId) + "\",");
                    str.append("\"value\":\"\"");
                }
                // The dynamic group emits one header entry per group copy with num j+1 and isGroup
                // "1", followed by one entry per member of that copy. For example, two copies with
                // three members each give 2 headers plus 6 members, so 8 entries. The "{" for the
                // first header was appended before the branch; later headers open their own.
                if (listID.get(i).type == 10) {
                    if (isGroup) {
                        for (int j = 0; j < mProcessGroupTypes.size(); j++) {
                            ProcessGroupType ProcessGroupEntity = mProcessGroupTypes.get(j);
                            if (j > 0) {
                                str.append(",");
                                str.append("{");
                            }
                            Hashtable<String, String> ht2 = new Hashtable<String, String>();
                            ht2.put("id", "" + listID.get(i).id);
                            ht2.put("num", "" + (j + 1));
                            ht2.put("isGroup", "1");
                            ht2.put("chilId", "");
                            ht2.put("type", "" + listID.get(i).type);
                            ht2.put("value", "");
                            alist.add(ht2);
                            str.append("\"id\":" + listID.get(i).id + ",");
                            str.append("\"num\":" + (j + 1) + ",");
                            str.append("\"isGroup\":\"1\",");
                            str.append("\"chilId\":\"\",");
                            str.append("\"type\":" + listID.get(i).type + ",");
                            str.append("\"value\":\"\"");
                            str.append("}");
                            // Each member entry reuses the group copy's num, so the server can
                            // tell which copy it belongs to.
                            for (int k = 0; k < ProcessGroupEntity.mProcess.size(); k++) {
                                Process entity = ProcessGroupEntity.mProcess.get(k);
                                str.append(",");
                                str.append("{");
                                Hashtable<String, String> ht3 = new Hashtable<String, String>();
                                ht3.put("id", "" + entity.id);
                                ht3.put("num", "" + (j + 1));
                                ht3.put("isGroup", "1");
                                ht3.put("type", "" + entity.type);
                                str.append("\"id\":" + entity.id + ",");
                                str.append("\"num\":" + (j + 1) + ",");
                                str.append("\"isGroup\":\"1\",");
                                str.append("\"type\":" + entity.type + ",");

                                // List, person and single-choice members send choiseId as chilId
                                // and the shown text as value. System and project members send
                                // choiseId as value. Every other type sends contentStr. A required
                                // member with an empty chosen or typed value sets isRequired and
                                // adds no chilId or value to that entry.
                                switch (entity.type) {
                                    case 3:
                                    case 4:
                                    case 5:
                                        if (entity.checkNull == 1 && TextUtils.isEmpty(entity.choiseId)) {
                                            isRequired = true;
                                        } else {
                                            str.append("\"chilId\":\"" + entity.choiseId + "\",");
                                            str.append("\"value\":\"" + entity.contentStr + "\"");
                                            ht3.put("chilId", entity.choiseId);
                                            ht3.put("value", entity.contentStr);
                                        }
                                        break;
                                    case 6:
                                    case 11:
                                        if (entity.checkNull == 1 && TextUtils.isEmpty(entity.choiseId)) {
                                            isRequired = true;
                                        } else {
                                            str.append("\"chilId\":\"0" + "\",");
                                            str.append("\"value\":\"" + entity.choiseId + "\"");
                                            ht3.put("chilId", "0");
                                            ht3.put("value", entity.choiseId);
                                        }
                                        break;
                                    default:
                                        if (entity.checkNull == 1 && TextUtils.isEmpty(entity.contentStr)) {
                                            isRequired = true;
                                        } else {
                                            str.append("\"chilId\":\"0" + "\",");
                                            str.append("\"value\":\"" + entity.contentStr + "\"");
                                            ht3.put("chilId", "0");
                                            ht3.put("value", entity.contentStr);
                                        }
                                        break;
                                }
                                str.append("}");
                                alist.add(ht3);
                            }
                        }
                    } else {
                        ht.put("id", "" + listID.get(i).id);
                        ht.put("num", "0");
                        ht.put("isGroup", "1");
                        ht.put("chilId", "");
                        ht.put("type", "" + listID.get(i).type);
                        ht.put("value", "");
                        alist.add(ht);
                        str.append("\"id\":" + listID.get(i).id + ",");
                        str.append("\"num\":0,");
                        str.append("\"isGroup\":\"1\",");
                        str.append("\"chilId\":\"\",");
                        str.append("\"type\":" + listID.get(i).type + ",");
                        str.append("\"value\":\"\"");
                        str.append("}");
                    }
                }
                // Type 10 entries close their own braces inside the branch above, so only other
                // types are closed here.
                if (listID.get(i).type != 10) {
                    str.append("}");
                }
            }
        }
        str.append("]");
        // The flag is reset at once so the next press is checked again from scratch.
        if (isRequired) {
            isRequired = false;
            ToastUtils.showShortCenterToast(this, "必填项不能为空");

        } else {
            mGroupStr = JSONArray.toJSONString(alist);
            Log.d("ApprovalProcess", str.toString());
            // isSubmit stops a second press while the upload and post are still running. The
            // upload request is made even when no images are selected, so the same 20840 reply
            // always leads into submitData.
            if (!isSubmit) {
                isSubmit = true;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                    SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "shenpi");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }

    // Handles the fixed rows by id. Other clicks are matched against each field's label id, a
    // Process stored as the view tag (dynamic group rows), and the copy-to label. The copy-to row
    // reuses the system-member picker flow of clickView type 6, aimed at copyToViewId.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_nextnodeuser) {
            Intent intent = new Intent(this, FindApprovalProcessActivity.class);//审批人员选择
            if (workflowType == 1) {
                // The flow id passed on is the preselected process id in workflowType 1 mode;
                // otherwise it is the flow id read from the intent.
                intent.putExtra("flowId", getIntent().getIntExtra("processId", 0));
            } else {
                intent.putExtra("flowId", id);
            }
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (v.getId() == R.id.approvalprocess_linear) {
            mAddGroupView(true);
        } else if (v.getId() == processChoiceViewId) {
            Intent intent = new Intent(this, ChoiseProcessActivity.class);
            intent.putExtra("fromId", fromId);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 13864);
        } else {
            for (int i = 0; i < listID.size(); i++) {
                if (v.getId() == listID.get(i).lableid) {
                    clickView(listID.get(i).type, listID.get(i).subItemId);
                    break;
                }
            }
            if (v.getTag() != null) {
                Process entity = (Process) v.getTag();
                if (entity != null) {
                    if (v.getId() == entity.labelId) {
                        clickGroupView(entity.type, entity.controlId);
                    }
                }
            }
            if (v.getId() == copyToLabelId) {
                clickView(6, copyToViewId);
            }
        }
    }

    // Called by the group adapter. The first group copy is the template that mAddGroupView clones,
    // so it can never be removed.
    @Override
    public void delete(int position) {
        if (mProcessGroupTypes.size() > 0) {
            if (position == 0) {
                ToastUtils.showShortCenterToast(this, "当前为第一项不能删除");
            } else {
                mProcessGroupTypes.remove(position);
                mApprovakGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 动态组金额自动计算
     */
    @Override
    public void onMoneyCheck() {
        // Sums every amount (type 9) member across all group copies and writes the total into the
        // top-level amount field. It does nothing unless setContent found a top-level amount field
        // and at least one group copy exists.
        if (isMoneyKit != 0 && mProcessGroupTypes.size() > 0) {
            double moneySum = 0;
            // The views are only read when the number of list children equals the number of group
            // copies. If they differ, nothing is added and the field shows "0.0".
            for (int i = 0; i < listViewScroll.getChildCount(); i++) {
                //最外层布局
                if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {
                    LinearLayout approvalprocess = (LinearLayout) ((LinearLayout) listViewScroll.getChildAt(i)).findViewById(R.id.approvalprocess_linear);
                    ProcessGroupType groupEntity = mProcessGroupTypes.get(i);
                    for (int k = 0; k < groupEntity.mProcess.size(); k++) {
                        Process entity = groupEntity.mProcess.get(k);
                        switch (entity.type) {
                            case 9://金额
                                RelativeLayout inputRela = approvalprocess.findViewById(entity.labelId);
                                if (inputRela != null) {
                                    EditText inputSingle = inputRela.findViewById(entity.controlId);
                                    if (inputSingle != null) {
                                        try {
                                            // Text that is not a number, including an empty field,
                                            // throws inside Double.valueOf; the exception is
                                            // caught and that entry adds nothing. For example,
                                            // inputs "12.5", "" and "7.25" give 19.75.
                                            moneySum = DoubleArithUtil.add(moneySum, Double.valueOf(inputSingle.getText().toString()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            // When the amount field's EditText is not in hashEditView, the total goes into a new
            // EditText that is never shown.
            EditText edit = hashEditView.get(getMoenyKitId) != null ? hashEditView.get(getMoenyKitId) : new EditText(this);
            edit.setText("" + moneySum);
        }
    }

    // Records the field in listID, then adds the matching view to mLinearLayout by type. Type 7
    // also stores its control id and starts a single location fix, whose listener fills the
    // address. Type 10 builds the dynamic group list bound to mProcessGroupTypes, and setContent
    // must have added the group template before this call.
    private void processView(int id, int type, int labelId, int controlId, String lable, String hint, int checkNull, int isShow) {
        listID.add(new IdType(id, labelId, type, controlId, checkNull, isShow));
        switch (type) {
            case 1://单行输入
                mLinearLayout.addView(ControlGroupUtils.getSingleInputGroup(this, labelId, controlId, lable, hint, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 2://多行输入
                mLinearLayout.addView(ControlGroupUtils.getMultipleLineInputGroup(this, labelId, controlId, lable, hint, 5));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 3://名单
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 4://选人
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 5://单选项
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 6://系统成员
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 7://定位
                mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_location), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                locationId = controlId;
                mLocationClient.startLocation();
                break;
            case 8://时间
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 9://金额
                mLinearLayout.addView(ControlGroupUtils.getMoneySingleInputGroup(this, labelId, controlId, lable, hint, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 10://动态数据组
                // Only one dynamic group list is kept: a second type 10 field would replace
                // listViewScroll and the adapter, while both share the same mProcessGroupTypes.
                listViewScroll = ControlGroupUtils.getDynamicGroup(this, mLinearLayout, lable);
                mApprovakGroupAdapter = new ApprovalGroupAdapter(this, mProcessGroupTypes);
                mApprovakGroupAdapter.setApprovalLisnter(this);
                listViewScroll.setAdapter(mApprovakGroupAdapter);
                mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
                break;
            case 11://项目成员
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
        }
    }

    /**
     * @param type 那一项点击
     */
    private void clickView(int type, int id) {
        // Opens the picker for a top-level field. id is the control view id, and it is matched
        // against listCess controlId to find the choice list. Results are written to hashProcess
        // under that id and shown in the control's TextView. Types 6 and 11 open other activities,
        // and the result is handled in onActivityResult.
        switch (type) {
            case 3://名单
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        String[] chilname = new String[listCess.get(i).children.size()];
                        int[] chilid = new int[listCess.get(i).children.size()];
                        int[] levaeunit = new int[listCess.get(i).children.size()]; //是否计算请假时长
                        String[] dayc = new String[listCess.get(i).children.size()];//请假的单位(年假 调休  病假）
                        String[] calc = new String[listCess.get(i).children.size()];//请假的对应字段（0/0.5/1 后台对照key值）
                        boolean[] chilbool = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            chilname[j] = listCess.get(i).children.get(j).chilName;
                            chilid[j] = listCess.get(i).children.get(j).chilId;
                            levaeunit[j] = listCess.get(i).children.get(j).type;
                            dayc[j] = listCess.get(i).children.get(j).dayconvert;
                            calc[j] = listCess.get(i).children.get(j).calctype;
                            chilbool[j] = false;
                        }
                        final int finalI = i;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
                        builder.setTitle("请选择");
                        // Stores the chosen chilId under the control id. When the field is a
                        // system field, the chosen entry's leave unit, dayconvert and calctype are
                        // kept for submitData, and every typeAttr 1 (leave time) field is blanked
                        // so earlier times are chosen again under the new rule.
                        builder.setSingleChoiceItems(chilname, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TextView tv = findViewById(id);
                                tv.setText(chilname[which]);
                                if (hashProcess.containsKey(id)) {
                                    hashProcess.remove(id);
                                }
                                hashProcess.put(id, "" + chilid[which]);
                                if (listCess.get(finalI).isSystem == 1) {
                                    levaeunitAttr = levaeunit[which];
                                    dayconvert = dayc[which];
                                    calctype = calc[which];
                                }
                                for (int j = 0; j < listCess.size(); j++) {
                                    if (listCess.get(finalI).isSystem == 1 && listCess.get(j).typeAttr == 1) {//系统属性（1：请假自定义/2：加班）
                                        TextView tx = findViewById(listCess.get(j).controlId);
                                        tx.setText("");
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.show();
                        // Lists with more than 5 entries get a fixed window height from
                        // Utils.getUISize with factor 0.8; shorter lists keep the default size.
                        if (chilname.length > 5) {
                            Window dialogWindow = dialog.getWindow();
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            lp.height = Utils.getUISize(this, 0.8);
                            dialogWindow.setAttributes(lp);
                        }
                        break;
                    }
                }
                break;
            case 4://选人
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        String[] chilname = new String[listCess.get(i).children.size()];
                        int[] chilid = new int[listCess.get(i).children.size()];
                        boolean[] chilbool = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            chilname[j] = listCess.get(i).children.get(j).chilName;
                            chilid[j] = listCess.get(i).children.get(j).chilId;
                            chilbool[j] = false;
                        }
                        // Person fields allow more than one choice; ControlGroupUtils receives the
                        // control id to write the result back.
                        ControlGroupUtils.showMultiselectDialog(this, chilname, chilbool, chilid, id);
                        break;
                    }
                }
                break;
            case 5://单选项
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        String[] chilname = new String[listCess.get(i).children.size()];
                        int[] chilid = new int[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            chilname[j] = listCess.get(i).children.get(j).chilName;
                            chilid[j] = listCess.get(i).children.get(j).chilId;
                        }
                        ControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, id);
                        break;
                    }
                }
                break;
            case 6://系统成员
                // groupId is set to the field type, which is not 10, so onActivityResult writes
                // the result to hashProcess and the top-level TextView rather than into a group
                // entity.
                groupId = type;
                pickId = id;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle data = new Bundle();
                // The picker gets "num" 1 when nothing is chosen yet and 3 otherwise, along with
                // the current ids and shown names.
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    data.putInt("num", 1);
                } else {
                    data.putInt("num", 3);
                }
                data.putString("addAvtar", "");
                data.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView textView = findViewById(pickId);
                data.putString("addName", textView == null ? "" : textView.getText().toString());
                intent.putExtra("data", data);
                intent.putExtra("istitle", 1);
                startActivityForResult(intent, 1000);
                break;
            case 7://定位
                break;
            // Time fields pick their dialog by field flags. A leave time field (typeAttr 1 and
            // isSystem 1) after a leave entry with a positive unit has been chosen gets a free
            // date-time dialog. Attendance fields (systemType 6 or 3) get a limited dialog.
            // Everything else uses ControlGroupUtils.showDataTimeDialog.
            case 8://时间
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        if (listCess.get(i).typeAttr == 1) {//系统属性（1：请假自定义/2：加班）
                            if (levaeunitAttr > 0 && listCess.get(i).isSystem == 1) {//是否计算请假时长  1不计算0极数
                                final int datetimeid = id;
                                DateTimeDialog copyTimeDialog = new DateTimeDialog(this);
                                copyTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                    @Override
                                    public void getDateTime(String dateTime) {
                                        TextView tv = findViewById(datetimeid);
                                        tv.setText(dateTime);
                                    }
                                });
                                copyTimeDialog.setOldDate(((TextView) findViewById(datetimeid)).getText().toString());
                                copyTimeDialog.show();
                            } else {//未选择请假名单
                                if (listCess.get(i).isSystem == 1) {
                                    final int datetimeid = id;
                                    final int finalI = i;
                                    // For systemType 6, choosing a time also posts getworktime
                                    // (3358); its reply drives the dependent fields. systemType 3
                                    // only sets the text.
                                    if (listCess.get(finalI).systemType == 6 || listCess.get(finalI).systemType == 3) {//考勤打卡补卡
                                        // Without a start limit from the launch intent, the dialog
                                        // gets setMaxDate; with one, it is limited by
                                        // setRangeDate(signCardBeginTime, signCardTomorrowTime).
                                        if (TextUtils.isEmpty(signCardBeginTime)) {//最大开始时间为空
                                            DateTimeDialog copyTimeDialog = new DateTimeDialog(this);
                                            copyTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                                @Override
                                                public void getDateTime(String dateTime) {
                                                    if (listCess.get(finalI).systemType == 6) {//开始时间，获取最早补卡时间
                                                        setLoadingDiaLog(true);
                                                        Map<String, String> params = new HashMap<>();
                                                        // Because signCardBeginTime is read when the
                                                        // callback runs, the chosen time is sent only if the
                                                        // field is still empty then.
                                                        if (TextUtils.isEmpty(signCardBeginTime)) {//最大开始时间为空
                                                            params.put("time", dateTime);//补卡开始时间默认使用点击选择的时间
                                                        } else {
                                                            params.put("time", signCardBeginTime);
                                                        }
                                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + ApprovalProcessActivity.this.id, 3358, params, ApprovalProcessActivity.this);
                                                    }
                                                    TextView tv = findViewById(datetimeid);
                                                    tv.setText(dateTime);
                                                }
                                            });
                                            copyTimeDialog.setOldDate(((TextView) findViewById(datetimeid)).getText().toString());
                                            copyTimeDialog.setMaxDate();
                                        } else {//返回起止时间，不在返回的日期范围内不能选择
                                            DateTimeDialog copyTimeDialog = new DateTimeDialog(this);
                                            copyTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                                @Override
                                                public void getDateTime(String dateTime) {
                                                    if (listCess.get(finalI).systemType == 6) {
                                                        setLoadingDiaLog(true);
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("time", dateTime);
                                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + ApprovalProcessActivity.this.id, 3358, params, ApprovalProcessActivity.this);
                                                    }


                                                    TextView tv = findViewById(datetimeid);
                                                    tv.setText(dateTime);
                                                }
                                            });
                                            copyTimeDialog.setOldDate(((TextView) findViewById(datetimeid)).getText().toString());
                                            copyTimeDialog.setRangeDate(signCardBeginTime, signCardTomorrowTime);
                                        }
                                    } else {//自定义时间
                                        ControlGroupUtils.showDataTimeDialog(this, id);
                                    }
                                } else {
                                    ControlGroupUtils.showDataTimeDialog(this, id);
                                }
                            }
                        } else {
                            ControlGroupUtils.showDataTimeDialog(this, id);
                        }
                        break;
                    }
                }
                break;
            // Project-member pick: the result comes back under request code 14424 and is stored at
            // pickId.
            case 11://项目成员
                groupId = type;
                pickId = id;
                Intent projectIntent = new Intent(this, ChoiseProjectActivity.class);
                projectIntent.putExtra("fromId", "" + this.id);
                startActivityForResult(projectIntent, 14424);
                break;
            default:
                break;
        }
    }

    /**
     * 数据提交
     */
    private void submitData(String imagePath) {
        // Second half of submit, run with the upload reply as imagePath. Top-level answers are
        // flattened into two strings, with "^" joining value-type fields and "-" joining
        // choice-type fields, and are posted with the applicant data, leave settings, copy-to ids,
        // remark, images and mGroupStr to newaddv1 (reply code 20872).
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<>();
        String value = "";
        String chilValue = "";
        // Type 10 is skipped because its data already travels in mGroupStr.
        for (int i = 0; i < listID.size(); i++) {
            if (isRequired) {
                break;
            }
            if (listID.get(i).type != 10) {
                // Types 3, 4, 5 and 7 go to chilValue; types 1, 2, 6, 8, 9 and 11 go to value. For
                // example, field 11 "abc", amount 14 "30" and list 12 chosen "5" give value
                // "11|abc^14|30" and chilValue "12|5" once the trailing separator is cut below.
                if (listID.get(i).type > 2 && listID.get(i).type < 8 && listID.get(i).type != 6) {
                    chilValue += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
                } else {
                    value += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
                }
            }
        }

        // retultView may have found an empty required field that onIntentClick did not check, such
        // as one marked required by a later 3358 reply. In that case submit stops here, and both
        // flags are reset so the user can try again.
        if (isRequired) {
            isRequired = false;
            isSubmit = false;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "必填项不能为空");
        } else {
            TextView nametextView = (TextView) findViewById(applicantNameViewId);//这个属于申请人，不是approval提交人
            TextView depttextView = (TextView) findViewById(applicantDeptViewId);
            String name = nametextView.getText().toString();
            String dept = depttextView.getText().toString();

            // Index 0 of ApplyIds is sent as workmanagename. Each later index builds
            // workmanagetime from its field's choice list, marking the entry whose name equals the
            // shown text with 1 and the others with 0. For example, entries A and B with B shown
            // give "0,A/1,B". Each later index replaces the previous value, so the last one is the
            // one sent.
            for (int j = 0; j < ApplyIds.size(); j++) {//请假开始结束时间，专门处理
                if (j != 0) {
                    List<Process.Children> chilist = null;
                    for (int k = 0; k < listCess.size(); k++) {
                        if (ApplyIds.get(j) == listCess.get(k).controlId) {
                            Process process = listCess.get(k);
                            chilist = process.children;
                            break;
                        }
                    }
                    if (chilist == null) {
                        chilist = new ArrayList<>();
                    }
                    TextView workmanagetimetextView = (TextView) findViewById(ApplyIds.get(j));
                    String workmanagetime = "";
                    for (int i = 0; i < chilist.size(); i++) {
                        if (TextUtils.isEmpty(workmanagetime)) {
                            if (workmanagetimetextView.getText().toString().equals(chilist.get(i).chilName)) {
                                workmanagetime = "1," + chilist.get(i).chilName;
                            } else {
                                workmanagetime = "0," + chilist.get(i).chilName;
                            }
                        } else {
                            if (workmanagetimetextView.getText().toString().equals(chilist.get(i).chilName)) {
                                workmanagetime += "/1," + chilist.get(i).chilName;
                            } else {
                                workmanagetime += "/0," + chilist.get(i).chilName;
                            }
                        }
                    }
                    params.put("workmanagetime", workmanagetime);
                } else if (j == 0) {
                    TextView workmanagenametextView = (TextView) findViewById(ApplyIds.get(j));
                    params.put("workmanagename", workmanagenametextView != null ? workmanagenametextView.getText().toString() : "");
                }
            }
            params.put("applyName", name);//这个属于申请人，不是approval提交人
            params.put("departmentName", dept);//部门名称
            params.put("frontworkid", "" + frontId);//前置id
            params.put("leaveunit", "" + levaeunitAttr);
            params.put("dateconvert", "" + dayconvert);
            params.put("calctype", "" + calctype);
            // Copy-to ids are the comma-joined user ids stored by setContent or by the picker, or
            // empty.
            String hashCopyStr = hashProcess.get(copyToViewId) != null ? hashProcess.get(copyToViewId) : "";//抄送
            params.put("copyusers", hashCopyStr);
            EditText editText = hashEditView.get(100020050);
            String remark = (editText != null ? editText.getText().toString() : "");
            params.put("remark", remark);//备注
            // The upload reply is passed through unchanged and left out when it is the empty
            // string.
            if (!imagePath.equals("")) {
                params.put("imagePath", imagePath);
            }
            if (value.length() > 0) {
                params.put("value", value.substring(0, value.length() - 1));
            }
            if (chilValue.length() > 0) {
                params.put("chilValue", chilValue.substring(0, chilValue.length() - 1));
            }
            if (!TextUtils.isEmpty(mGroupStr)) {
                params.put("json", mGroupStr);//JSON
            }
            if (!TextUtils.isEmpty(signCardBeginTime)) {
                params.put("launchtime", signCardBeginTime);
            }
            // 10012693 is the same id as processNameViewId, so flowId is the flow chosen on
            // screen, or empty if none was stored.
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=newaddv1&formId=" + fromId + "&flowId=" + (hashProcess.get(10012693) != null ? hashProcess.get(10012693) : ""), 20872, params, this);
        }
    }

    // Returns "groupId|answer" for one top-level field. The first argument is the field id, and id
    // is the control view id used for lookups. Text and amount fields read hashEditView, picker
    // fields read hashProcess, and location and time read the TextView. Double quotes become
    // apostrophes because callers insert the answer into quoted strings.
    private String retultView(int groupId, int type, int id, int checkNull) {
        String result = "";
        if (type == 1) {//单行输入
            if (hashEditView.get(id) != null) {
                result = hashEditView.get(id).getText().toString();
            } else {
                result = "";
            }
        } else if (type == 2) {//多行输入
            if (hashEditView.get(id) != null) {
                result = hashEditView.get(id).getText().toString();
            } else {
                result = "";
            }
        } else if (type == 3) {//名单
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 4) {//选人
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 5 || type == 11) {//type 5单选项 11项目成员
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 6) {//系统成员
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 7) {//定位
            TextView textView = findViewById(id);
            if (textView != null) {
                result = textView.getText().toString();
            } else {
                result = "";
            }
        } else if (type == 8) {//自定义日期
            TextView textView = findViewById(id);
            if (textView != null) {
                result = textView.getText().toString();
            } else {
                result = "";
            }
        } else if (type == 9) {//金额
            if (hashEditView.get(id) != null) {
                result = hashEditView.get(id).getText().toString();
            } else {
                result = "";
            }
        }
        // Every type except the group marks isRequired when a required answer is empty. The flag
        // is never cleared here, and callers reset it after reporting.
        if (type != 10) {
            if (checkNull == 1 && result.equals("")) {//判断必填内容
                isRequired = true;
            }
        }
        return groupId + "|" + result.replace("\"", "'");
    }

    // Text shown in a control, or empty when no view has that id.
    private String getResultStr(int id) {
        TextView tx = findViewById(id);
        return tx == null ? "" : tx.getText().toString();
    }

    // Routes each picker result by request code and result code. For system and project members,
    // groupId 10 sends the value into every group entity whose controlId equals pickId and
    // refreshes the adapter; any other groupId writes to hashProcess and the top-level TextView.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 10001) {
            String pickid = data.getStringExtra("addId");
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (pickId == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            Process entity = mProcessGroupTypes.get(i).mProcess.get(k);
                            entity.choiseId = pickid;
                            entity.contentStr = data.getStringExtra("addName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, pickid);
                TextView textView = findViewById(pickId);
                textView.setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 13864 && resultCode == 293) {
            //选择流程
            if (hashProcess.containsKey(processNameViewId)) {
                hashProcess.remove(processNameViewId);
            }
            // A new flow replaces the stored flow id and updates the row and both titles. The form
            // fields are not fetched again here.
            hashProcess.put(processNameViewId, "" + data.getIntExtra("processId", 0));
            TextView textView = findViewById(processNameViewId);
            textView.setText(data.getStringExtra("name"));
            setTitleContent(data.getStringExtra("name"));
            titleName.setText(data.getStringExtra("name"));
        } else if (requestCode == 14424 && resultCode == 5414) {
            //项目选择请求码
            int projectId = data.getIntExtra("projectId", 0);
            // The project id is stored as a string, in the same way as the member picker ids.
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (pickId == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            Process entity = mProcessGroupTypes.get(i).mProcess.get(k);
                            entity.choiseId = "" + projectId;
                            entity.contentStr = data.getStringExtra("projectName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                try {
                    hashProcess.put(pickId, "" + projectId);
                    TextView textView = findViewById(pickId);
                    textView.setText(data.getStringExtra("projectName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The chosen image paths replace the current selection. Only results with RESULT_OK are
        // used.
        if (requestCode == 732 && resultCode == Activity.RESULT_OK) {//添加图片请求码
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }

    /**
     * 解析并集成处理
     */
    private void setContent(String result) {
        // Builds the form from the field-definition reply. A non-200 status only shows the
        // message. Otherwise it fills the applicant name and department, creates one Process and
        // one view per row (with group templates for type 10), applies hidden rows and attendance
        // time prefills, then appends the copy-to row, remark input and image picker at the end of
        // the form.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            TextView textView = (TextView) findViewById(applicantNameViewId);//填写申请人姓名
            textView.setText(data.getString("userName"));
            TextView textDept = (TextView) findViewById(applicantDeptViewId);
            textDept.setText(data.getString("department"));//填写申请部门
            // Server default for the leave unit; choosing a list entry on a system field can
            // replace it later.
            levaeunitAttr = data.getIntValue("leaveUnit");//是否计算请假时长
            JSONArray rows = JSON.parseArray(data.getString("rows"));//流程表单
            if (rows != null) {
                if (rows.size() > 0) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject obj = JSON.parseObject(rows.get(i).toString());
                        Process process = new Process();
                        process.id = obj.getIntValue("id");
                        process.name = obj.getString("name");//控件名称
                        process.type = obj.getIntValue("type");
                        process.typeAttr = obj.getIntValue("typeAttr");
                        process.systemType = obj.getIntValue("systemType");
                        process.isSystem = obj.getIntValue("isSystem");
                        process.checkNull = obj.getIntValue("checkNull");
                        process.isShow = obj.getIntValue("isShow");
                        process.typeStr = obj.getString("typeStr");
                        process.controlId = obj.getIntValue("controlId");
                        process.labelId = obj.getIntValue("labelId");
                        // With several top-level amount fields, the last one becomes
                        // onMoneyCheck's total field.
                        if (process.type == 9) {//金额
                            isMoneyKit = 1;
                            getMoenyKitId = process.controlId;
                        }
                        ArrayList<Process.Children> chilist = new ArrayList<Process.Children>();
                        JSONArray children = JSON.parseArray(obj.getString("children"));
                        if (children != null && children.size() > 0) {
                            for (int k = 0; k < children.size(); k++) {
                                JSONObject objch = JSON.parseObject(children.get(k).toString());
                                Process.Children entity = new Process.Children();
                                entity.chilId = objch.getIntValue("chilId");
                                entity.type = objch.getIntValue("leaveUnit");//请假共用字段数据用//请假的单位(年假 调休  病假）固定
                                entity.dayconvert = objch.getString("dateConvert");//固定
                                entity.calctype = objch.getString("calcType");//请假的对应字段（0/0.5/1 后台对照key值） 固定
                                entity.chilName = objch.getString("chilName");
                                chilist.add(entity);
                            }
                        }
                        process.children = chilist;

                        // The group template must be in mProcessGroupTypes before processView
                        // builds the list for this row, so the adapter starts with one copy.
                        if (process.type == 10) {//添加动态组
                            ProcessGroupType ProcessEntity = new ProcessGroupType();//动态组赋初值
                            ProcessEntity.groupName = obj.getString("name");
                            ProcessEntity.mProcess = new ArrayList<>();
                            JSONArray groupRows = JSON.parseArray(obj.getString("groupRows"));
                            //动态组成员
                            if (groupRows != null) {
                                for (int j = 0; j < groupRows.size(); j++) {
                                    JSONObject groupRowsObj = JSON.parseObject(groupRows.get(j).toString());
                                    Process groupRowsProcess = new Process();
                                    groupRowsProcess.id = groupRowsObj.getIntValue("id");
                                    groupRowsProcess.name = groupRowsObj.getString("name");
                                    groupRowsProcess.type = groupRowsObj.getIntValue("type");
                                    groupRowsProcess.checkNull = groupRowsObj.getIntValue("checkNull");
                                    groupRowsProcess.typeStr = groupRowsObj.getString("typeStr");
                                    groupRowsProcess.choiseId = "";
                                    groupRowsProcess.contentStr = "";
                                    // Member ids are offset by the member's position so that views
                                    // within one copy differ. For example, member 2 with controlId
                                    // 700 and labelId 900 gets 702 and 30934. mAddGroupView later
                                    // adds the group count to these ids for each new copy.
                                    groupRowsProcess.controlId = groupRowsObj.getIntValue("controlId") + j;//在此基础上回避重复
                                    groupRowsProcess.labelId = groupRowsObj.getIntValue("labelId") + j + 30032;
                                    ArrayList<Process.Children> groupRowsChilist = new ArrayList<Process.Children>();
                                    JSONArray groupRowschildren = JSON.parseArray(groupRowsObj.getString("children"));
                                    if (groupRowschildren != null) {
                                        for (int t = 0; t < groupRowschildren.size(); t++) {
                                            JSONObject objch = JSON.parseObject(groupRowschildren.get(t).toString());
                                            Process.Children entity = new Process.Children();
                                            entity.chilId = objch.getIntValue("chilId");
                                            entity.type = objch.getIntValue("leaveUnit");//请假共用字段数据用
                                            entity.dayconvert = objch.getString("dateConvert");
                                            entity.calctype = objch.getString("calcType");
                                            entity.chilName = objch.getString("chilName");
                                            groupRowsChilist.add(entity);
                                        }
                                    }
                                    groupRowsProcess.children = groupRowsChilist;
                                    ProcessEntity.mProcess.add(groupRowsProcess);
                                }
                            }
                            mProcessGroupTypes.add(ProcessEntity);
                        }
                        // processView adds the IdType to listID here, and listCess gets the
                        // Process at the end of the same pass; this keeps the two lists aligned by
                        // index.
                        processView(obj.getIntValue("id"), obj.getIntValue("type"), obj.getIntValue("labelId"), obj.getIntValue("controlId"),
                                obj.getString("name"), obj.getString("typeStr"), obj.getIntValue("checkNull"), obj.getIntValue("isShow"));//创建控件
                        // Hidden rows stay in listID with isShow 1, so onIntentClick leaves them
                        // out. A hidden single-line input also loses focusability. Lookup errors
                        // are swallowed.
                        if (obj.getIntValue("isShow") == 1) {//隐藏项
                            try {
                                RelativeLayout layout = (RelativeLayout) findViewById(obj.getIntValue("labelId"));
                                layout.setVisibility(View.GONE);
                                if (obj.getIntValue("type") == 1) {
                                    EditText inputView = hashEditView.get(obj.getIntValue("controlId"));
                                    inputView.setFocusable(false);
                                }
                            } catch (Exception e) {
                            }
                        }

                        // 补卡申请的开始、结束时间预填
                        try {
                            // Attendance prefill: a systemType 6 begin date takes endSignTime and
                            // immediately posts getworktime so the dependent fields are set up.
                            // systemType 3 begin and end dates take startSignTime and endSignTime,
                            // which onCreate turned into "" when missing.
                            if (!TextUtils.isEmpty(obj.getString("typeName"))) {
                                if (obj.getIntValue("systemType") == 6 && obj.getString("typeName").equals("beginDate") && obj.getIntValue("type") == 8) {//补卡申请
                                    if (!TextUtils.isEmpty(endSignTime)) {
                                        TextView tv = findViewById(obj.getIntValue("controlId"));
                                        tv.setText(endSignTime);
                                        setLoadingDiaLog(true);
                                        Map<String, String> params = new HashMap<>();
                                        params.put("time", endSignTime);
                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + id, 3358, params, this);
                                    }
                                } else if (obj.getIntValue("systemType") == 3 && obj.getString("typeName").equals("beginDate") && obj.getIntValue("type") == 8) {//开始时间
                                    TextView tv = findViewById(obj.getIntValue("controlId"));
                                    tv.setText(startSignTime);
                                } else if (obj.getIntValue("systemType") == 3 && obj.getString("typeName").equals("endDate") && obj.getIntValue("type") == 8) {//结束时间
                                    TextView tv = findViewById(obj.getIntValue("controlId"));
                                    tv.setText(endSignTime);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listCess.add(process);
                    }
                }
                // listViewScroll is only set when a type 10 row was built, so the adapter refresh
                // is skipped for forms without a group.
                if (listViewScroll != null) {
                    mApprovakGroupAdapter.notifyDataSetChanged();
                }
            }
            mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
            mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, copyToLabelId, copyToViewId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "抄送人", "选择需要被通知的人员（选填）"));
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));

            // Preselected copy-to users are joined in reply order; ids 3 and 8 give "3,8", with
            // names joined the same way. The ids go into hashProcess under copyToViewId even when
            // the string is empty.
            String pickid = "";
            String name = "";
            JSONArray sharidUserRows = JSON.parseArray(data.getString("sharidUserRows"));//抄送人
            if (sharidUserRows != null) {
                for (int i = 0; i < sharidUserRows.size(); i++) {
                    JSONObject obj = JSON.parseObject(sharidUserRows.get(i).toString());
                    if (TextUtils.isEmpty(pickid)) {
                        pickid = "" + obj.getIntValue("id");
                        name = obj.getString("userName");
                    } else {
                        pickid = pickid + "," + obj.getIntValue("id");
                        name = name + "," + obj.getString("userName");
                    }
                }
            }
            if (hashProcess.containsKey(copyToViewId)) {
                hashProcess.remove(copyToViewId);
            }
            hashProcess.put(copyToViewId, pickid);
            TextView copyView = findViewById(copyToViewId);
            copyView.setText(name);

            // Remark input uses control id 100020050, which submitData reads back from
            // hashEditView.
            mLinearLayout.addView(ControlGroupUtils.getMultipleLineInputGroup(this, 100020030, 100020050, "备注", "请输入备注", 5));
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
            mLinearLayout.addView(mSelectView);
        }
    }

    // Handles the flow list. The first flow is chosen by default, and the picker row is hidden
    // when there is only one flow. The field request (357) is always sent after a 200 status, even
    // when the list is empty.
    private void setProcess(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            // This reply uses the key "row", not "rows". Entries are appended to the chilist
            // field, which onCreate does not clear.
            JSONArray rows = JSON.parseArray(data.getString("row"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    Process.Children entity = new Process.Children();
                    entity.chilId = obj.getIntValue("id");//流程id
                    entity.chilName = obj.getString("formName");//流程name
                    chilist.add(entity);
                }
                hashProcess.put(processNameViewId, "" + chilist.get(0).chilId);
                TextView textView = findViewById(processNameViewId);
                textView.setText(chilist.get(0).chilName);
            }
            if (chilist.size() == 1) {
                RelativeLayout layout = (RelativeLayout) findViewById(processChoiceViewId);
                layout.setVisibility(View.GONE);
            }
            _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv1&formId=" + fromId + "&flowid=" + id, 357, this);
        }
    }

    // One high-accuracy fix per startLocation call. processView starts it for each top-level
    // location field.
    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        //初始化 AMapLocationClientOption 对象
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        option.setOnceLocation(true);//设置为单次定位
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // The result fills every top-level type 7 field, or writes the error text on
                    // failure. If the form has a group, every type 7 member of every copy gets the
                    // same text, and the adapter is refreshed.
                    for (int i = 0; i < listCess.size(); i++) {
                        if (7 == listCess.get(i).type) {
                            TextView textView = findViewById(listCess.get(i).controlId);
                            if (aMapLocation.getErrorCode() == 0) {
                                String city = aMapLocation.getCity();//城市信息
                                String district = aMapLocation.getDistrict();//城区信息
                                Log.e("onLocationChanged", "city: " + city);
                                Log.e("onLocationChanged", "district: " + district);
                                textView.setText(aMapLocation.getAddress());
                            } else {
                                textView.setText("定位失败," + aMapLocation.getErrorInfo());
                            }
                        } else if (listCess.get(i).type == 10) {
                            for (int k = 0; k < mProcessGroupTypes.size(); k++) {
                                for (int j = 0; j < mProcessGroupTypes.get(k).mProcess.size(); j++) {
                                    Process entity = mProcessGroupTypes.get(k).mProcess.get(j);
                                    if (entity.type == 7) {
                                        if (aMapLocation.getErrorCode() == 0) {
                                            String city = aMapLocation.getCity();//城市信息
                                            String district = aMapLocation.getDistrict();//城区信息
                                            Log.e("onLocationChanged", "city: " + city);
                                            Log.e("onLocationChanged", "district: " + district);
                                            entity.contentStr = aMapLocation.getAddress();
                                        } else {
                                            entity.contentStr = "定位失败," + aMapLocation.getErrorInfo();
                                        }
                                        mProcessGroupTypes.get(k).mProcess.set(j, entity);
                                    }
                                }
                            }
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    // Reads what is on screen in each group copy into its Process entities before anything else
    // uses them; when isAdd is true it then adds a new copy cloned from the first. Reading only
    // happens when the list shows exactly one child per copy, so children and copies match by
    // index.
    private void mAddGroupView(boolean isAdd) {
        for (int i = 0; i < listViewScroll.getChildCount(); i++) {
            //最外层布局
            if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {
                LinearLayout approvalprocess = (LinearLayout) ((LinearLayout) listViewScroll.getChildAt(i)).findViewById(R.id.approvalprocess_linear);
                ProcessGroupType groupEntity = mProcessGroupTypes.get(i);
                for (int k = 0; k < groupEntity.mProcess.size(); k++) {
                    Process entity = groupEntity.mProcess.get(k);
                    // Single-line and amount inputs sit in a RelativeLayout, and multi-line inputs
                    // in a LinearLayout, both looked up by labelId. Picker, location and time
                    // values are read from their TextView. Other types keep their contentStr.
                    switch (entity.type) {
                        case 1://单行输入
                        case 9://金额
                            RelativeLayout inputRela = approvalprocess.findViewById(entity.labelId);
                            if (inputRela != null) {
                                EditText inputSingle = inputRela.findViewById(entity.controlId);
                                if (inputSingle != null) {
                                    entity.contentStr = inputSingle.getText().toString();
                                }
                            }
                            break;
                        case 2://多行输入
                            LinearLayout inputLinear = approvalprocess.findViewById(entity.labelId);
                            if (inputLinear != null) {
                                EditText inputEdit = inputLinear.findViewById(entity.controlId);
                                if (inputEdit != null) {
                                    entity.contentStr = inputEdit.getText().toString();
                                }
                            }
                            break;
                        case 3://名单
                        case 4://选人
                        case 5://单选项
                        case 6://系统成员
                        case 7://定位
                        case 8://时间
                            RelativeLayout textRela = approvalprocess.findViewById(entity.labelId);
                            if (textRela != null) {
                                TextView text = textRela.findViewById(entity.controlId);
                                if (text != null) {
                                    entity.contentStr = text.getText().toString();
                                }
                            }
                            break;
                    }
                    groupEntity.mProcess.set(k, entity);
                }
            }
        }

        // A new copy takes the template's ids plus the current number of copies. With 2 copies and
        // a template controlId of 700, the new one gets 702. Only the location text is carried
        // over; every other value starts empty.
        if (isAdd) {
            if (mProcessGroupTypes.size() > 0) {
                ProcessGroupType groupEntity = new ProcessGroupType();
                groupEntity.id = mProcessGroupTypes.get(0).id;
                groupEntity.groupName = mProcessGroupTypes.get(0).groupName;
                groupEntity.sizeCount = mProcessGroupTypes.size();
                groupEntity.mProcess = new ArrayList<>();
                for (int i = 0; i < mProcessGroupTypes.get(0).mProcess.size(); i++) {
                    Process entity = new Process();
                    entity.id = mProcessGroupTypes.get(0).mProcess.get(i).id;
                    entity.name = mProcessGroupTypes.get(0).mProcess.get(i).name;
                    entity.choiseId = "";
                    if (mProcessGroupTypes.get(0).mProcess.get(i).type == 7) {
                        entity.contentStr = mProcessGroupTypes.get(0).mProcess.get(i).contentStr;
                    } else {
                        entity.contentStr = "";
                    }
                    entity.type = mProcessGroupTypes.get(0).mProcess.get(i).type;
                    entity.typeStr = mProcessGroupTypes.get(0).mProcess.get(i).typeStr;
                    entity.controlId = mProcessGroupTypes.get(0).mProcess.get(i).controlId + mProcessGroupTypes.size();
                    entity.labelId = mProcessGroupTypes.get(0).mProcess.get(i).labelId + mProcessGroupTypes.size();
                    entity.sizeCount = mProcessGroupTypes.size() + groupEntity.mProcess.size();
                    // Choice lists are copied with chilId and chilName only, so the leave settings
                    // are not part of the new copy.
                    entity.children = new ArrayList<>();
                    for (int k = 0; k < mProcessGroupTypes.get(0).mProcess.get(i).children.size(); k++) {
                        Process.Children child = new Process.Children();
                        child.chilId = mProcessGroupTypes.get(0).mProcess.get(i).children.get(k).chilId;
                        child.chilName = mProcessGroupTypes.get(0).mProcess.get(i).children.get(k).chilName;
                        entity.children.add(child);
                    }
                    groupEntity.mProcess.add(entity);
                }
                mProcessGroupTypes.add(groupEntity);
            }
            mApprovakGroupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param type 那一项点击
     */
    private void clickGroupView(int type, int id) {
        // Reads the on-screen group values first, so the dialog starts from what the user typed
        // and the adapter refresh that follows does not lose it.
        if (mProcessGroupTypes.size() > 0) {
            mAddGroupView(false);
        }

        // Finds the group member by controlId across all copies and opens the matching dialog. The
        // list, person, single-choice and time dialogs write into that entity and refresh
        // mApprovakGroupAdapter. System and project members set groupId to 10, and
        // onActivityResult fills matching group entities.
        switch (type) {
            case 3://名单
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String[] chilname = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int[] chilid = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            boolean[] chilbool = new boolean[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.get(k).children.size(); j++) {
                                chilname[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilName;
                                chilid[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilId;
                                chilbool[j] = false;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                            break;
                        }
                    }
                }
                break;
            case 4://选人
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String[] chilname = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int[] chilid = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            boolean[] chilbool = new boolean[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.get(k).children.size(); j++) {
                                chilname[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilName;
                                chilid[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilId;
                                chilbool[j] = false;
                            }
                            ControlGroupUtils.showMultiselectDialog(this, chilname, chilbool, chilid, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                            break;
                        }
                    }
                }
                break;
            case 5://单选项
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String[] chilname = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int[] chilid = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.get(k).children.size(); j++) {
                                chilname[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilName;
                                chilid[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilId;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                            break;
                        }
                    }
                }
                break;
            case 6://系统成员
                groupId = 10;
                pickId = id;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle data = new Bundle();
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    data.putInt("num", 1);
                } else {
                    data.putInt("num", 3);
                }
                data.putString("addAvtar", "");
                data.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView textView = findViewById(pickId);
                data.putString("addName", textView == null ? "" : textView.getText().toString());
                intent.putExtra("data", data);
                intent.putExtra("istitle", 1);
                startActivityForResult(intent, 1000);
                break;
            case 7://定位
                break;
            case 8://时间
                // Unlike the other cases, this loop does not stop at the first match, so every
                // member with this controlId gets a dialog.
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            ControlGroupUtils.showDataTimeDialog(this, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                        }
                    }
                }
                break;
            case 11://项目成员
                groupId = 10;
                pickId = id;
                Intent projectIntent = new Intent(this, ChoiseProjectActivity.class);
                projectIntent.putExtra("fromId", "" + this.id);
                startActivityForResult(projectIntent, 14424);
                break;
            default:
                break;
        }
    }
}
