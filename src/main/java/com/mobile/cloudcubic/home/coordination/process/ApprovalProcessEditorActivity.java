/*
 * Loads an existing approval's field list and saved values, rebuilds the editable form, and
 * submits the edited version. onCreate requests the field definitions with code 355. setContent
 * builds one control per row through processView, filling listCess and listID at matching indexes,
 * then requests the saved detail with code 357. setContentData writes the saved values into those
 * controls and into the repeatable group list mProcessGroupTypes. Selection ids are read from the
 * static hashProcess map by control id, text inputs through the static hashEditView map, and group
 * rows keep their values in Process objects. Submitting runs onIntentClick, which validates and
 * builds the group JSON, then an image upload (20840), then submitData (20872).
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.home.coordination.process.entity.Process.Children;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupEditUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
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
import java.util.Random;

/***
 * 审批编辑类
 */
@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class ApprovalProcessEditorActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {

    // Sent as flowid in the field request, as workId in the detail request, and as flowId in the
    // submit and getworktime requests.
    private int id;//审批Id
    // One Process per form row, in the same order as listID, so index i addresses the same field
    // in both lists; onIntentClick (isSystem) and the 3358 handler (checkNull) rely on that
    // pairing.
    private List<Process> listCess;//传值Id和类型
    // Selected id strings keyed by control id, for choices, copy users and projects. Static, so
    // onCreate clears it to drop entries left by an earlier instance.
    public static HashMap<Integer, String> hashProcess = new HashMap<Integer, String>();
    // Input EditTexts keyed by control id, used to read and fill text, money and remark fields.
    // Static and cleared in onCreate, like hashProcess.
    public static HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    // One IdType per form row, added by processView. Clicks are matched on its lableid, and its
    // subItemId is used as the control's view id when values are read or filled.
    private List<IdType> listID;//当前位置ID和类型
    private LinearLayout mFindNextNodeUser, processLienar, mLinearLayout;
    private MyScrollView mScrollView;
    // Fixed view ids for the header rows. applicantViewId and departmentViewId are looked up again
    // in setContentData to fill the names and in submitData to read them.
    @IdRes int applicantViewId = 100500020, departmentViewId = 100300020, reserveViewId = 100200020, reserveViewId2 = 100000020, reserveViewId3 = 100100021;
    // View ids of the copy-users group and its text control. The chosen user ids are kept in
    // hashProcess under copyUsersViewId.
    @IdRes int copyGroupViewId = 100000028, copyUsersViewId = 100001028;
    private ImageSelectView mSelectView;
    // fromId is sent as formId in the load and submit requests; flowId goes to the next-node
    // screen and the project picker.
    private int fromId, flowId;//流程表单Id
    private TextView titleName;
    private String title;
    // Set to true by retultView or the group loop in onIntentClick when a required field is empty.
    // It is checked after each collection pass and reset to false before the warning is shown, so
    // the next tap starts clean.
    private boolean isRequired;
    // pickId remembers which control opened a picker. groupId is 10 when that control belongs to a
    // repeatable group and otherwise holds the clicked type, so onActivityResult knows whether to
    // update a Process row or hashProcess and the TextView.
    private int pickId, groupId;//分组Id
    // Repeatable groups built from type-10 rows. Index 0 is the template that mAddGroupView
    // clones, which is why delete refuses to remove it.
    private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<>();
    // JSON text of the Hashtable list built in onIntentClick; submitData sends it as the json
    // parameter only when it is non-empty.
    private String mGroupStr;
    private ListViewScroll listViewScroll;
    private ApprovalGroupAdapter mApprovakGroupAdapter;
    private AMapLocationClient mLocationClient;
    private int locationId;
    // Image URLs that already point at the server. They are kept apart from local picks so that
    // only local paths are handed to the selector, and they are put back first when the selection
    // returns.
    private ArrayList<String> gallPics = new ArrayList<>();
    // isMoneyKit becomes 1, and getMoenyKitId takes the control id, when setContent meets a type-9
    // field; onMoneyCheck writes the group total into that control.
    private int isMoneyKit, getMoenyKitId;
    private Resources res;
    
    // Taken from leaveUnit in setContentData. clickView tests whether it is above zero for system
    // time fields whose own typeAttr is 1.
    private int typeAttr = 0;//选择时间类型(0普通选择日期,1, 选择时间需要类型在判断)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen in the app's activity list, the same list the 20872 handler uses to
        // remove ApprovalDetailsActivity.
        SysApplication.getInstance().addActivity(this);
        // Both maps are static, so entries from a previous editor instance are dropped before this
        // form fills them.
        hashProcess.clear();
        hashEditView.clear();
        // Reset here because the real value only arrives with the detail response (357).
        typeAttr = 0;
        id = getIntent().getIntExtra("id", 0);
        fromId = getIntent().getIntExtra("fromId", 0);
        flowId = getIntent().getIntExtra("flowId", 0);
        title = getIntent().getStringExtra("title");
        listCess = new ArrayList<>();
        listID = new ArrayList<>();
        res = getResources();
        // initContainer must run before the load chain: setContent appends to mLinearLayout, and
        // setContentData attaches mSelectView.
        initContainer();
        initLocation();
        // Starts the load chain: the 355 reply goes to setContent, which requests 357, whose reply
        // goes to setContentData.
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfieldv1&formId=" + fromId + "&flowid=" + id, 355, this);

    }

    private void initContainer() {
        // Builds the fixed top of the form: applicant and department rows with separators, plus
        // the image picker. The picker is only added to the layout later, in setContentData, after
        // all fields.
        mFindNextNodeUser = (LinearLayout) findViewById(R.id.find_nextnodeuser);
        mFindNextNodeUser.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_name);
        processLienar = (LinearLayout) findViewById(R.id.process_lienar);
        // The scroll view and its inner vertical layout are created in code and placed in
        // process_lienar; every form row is appended to mLinearLayout.
        mScrollView = new MyScrollView(this);
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);
        // Applicant and department rows use fixed ids so their text views can be found by id when
        // filling and submitting.
        mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000050, applicantViewId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.transparent), "申请人", ""));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000030, departmentViewId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.transparent), "申请部门", ""));
        mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
        mSelectView = new ImageSelectView(this);
        // Grid of up to 9 images, matching the 9-image total used for the selector cap below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Only local paths go to the selector, so its cap is 9 minus the number of server
                // images. For example, 3 server images and 2 local ones give a cap of 6, with the
                // 2 local paths preselected.
                int pathSum = 0;
                // gallPics is rebuilt from the current results so that onActivityResult can place
                // the server images ahead of the new picks.
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)) == false) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum = pathSum + 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(ApprovalProcessEditorActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                intent.putExtra("selector_min_image_size", 100000);

                // show camera or not
                intent.putExtra("selector_show_camera", true);

                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // start the selector
                startActivityForResult(intent, 0x2dc);
            }
        });
        // Sets the title-bar action text; a tap on it arrives in onIntentClick.
        setOperationContent("提交");
        titleName.setText(title);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            setLoadingDiaLog(false);
            setContent(result);
        } else if (code == 357) {//获取完列表，获取内容
            setLoadingDiaLog(false);
            setContentData(result);
        } else if (code == 20840) {
            // The loading dialog stays open across the hand-off from upload to submit.
            setLoadingDiaLog(true);
            submitData(result);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On success it broadcasts a refresh, removes ApprovalDetailsActivity from the
            // activity list and shows the server message with alertFins; on failure it shows the
            // message with alert.
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                SysApplication.getInstance().removeActivity(ApprovalDetailsActivity.class);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 3358) {//根据时间获取考勤的工作时间
            // As on the new-approval form: each reply row shows or hides its field (isShow 1
            // hides), fills its control with the server's value and hint, and takes the new
            // required flag and choices.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
                for (int i = 0; rows != null && i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    View layout = findViewById(obj.getIntValue("labelId"));
                    if (layout != null) {
                        layout.setVisibility(obj.getIntValue("isShow") == 1 ? View.GONE : View.VISIBLE);
                    }
                    TextView textView = (TextView) findViewById(obj.getIntValue("controlId"));
                    if (textView != null) {
                        textView.setText(obj.getString("value"));
                        textView.setHint(obj.getString("typeStr"));
                    }
                    // The children in the reply replace the field's earlier choices, so later
                    // dialogs offer the new list.
                    ArrayList<Children> chilist = new ArrayList<>();
                    JSONArray children = JSON.parseArray(obj.getString("children"));
                    for (int k = 0; children != null && k < children.size(); k++) {
                        JSONObject objch = JSON.parseObject(children.get(k).toString());
                        Children entity = new Children();
                        entity.chilId = objch.getIntValue("chilId");
                        entity.chilName = objch.getString("chilName");
                        chilist.add(entity);
                    }
                    // Rows are matched to listCess by field id. Because listID shares its indexes,
                    // index k updates both required flags together; the loop stops at the first
                    // match.
                    for (int k = 0; k < listCess.size(); k++) {
                        if (obj.getIntValue("id") == listCess.get(k).id) {
                            listCess.get(k).checkNull = obj.getIntValue("checkNull");
                            listCess.get(k).children = chilist;
                            listID.get(k).checkNull = obj.getIntValue("checkNull");
                            break;
                        }
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_process_activity);
    }

    @Override
    protected String setTitleString() {
        return "审批编辑";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // 提交数据，然后转页面
        int isGroup = 0;
        // Copies what the user typed in group rows into their Process objects before they are read
        // below.
        if (mProcessGroupTypes.size() > 0) {
            isGroup = 1;
            mAddGroupView(false);
        }
        ArrayList<Hashtable<String, String>> alist = new ArrayList<Hashtable<String, String>>();//参数数据
        Hashtable<String, String> ht = new Hashtable<String, String>();//参数数据
        StringBuilder str = new StringBuilder();//拼接数据
        str.append("[");
        for (int i = 0; i < listID.size(); i++) {
            ht = new Hashtable<String, String>();//参数数据
            // Fields with isShow 1 add no entry.
            if (listID.get(i).isShow == 1) {

            } else {
                if (i > 0) {
                    str.append(",");
                }
                str.append("{");
                // Once a required field has been found empty, the loop stops and the check after
                // it shows the warning instead of uploading.
                if (isRequired == true) {
                    break;
                } else {
                    // Input, position, time and money fields send their text as value. retultView
                    // returns "id|text", and removing "id|" leaves the text: field 12 holding
                    // "abc" gives "12|abc", which becomes "abc". retultView also sets isRequired
                    // for an empty required field.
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

                    } else if (listID.get(i).type == 10) {

                    } else {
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
                }
                // A type-10 field with no groups sends one placeholder with isGroup 1 and num 0.
                // With groups, each group j sends a header entry with num j+1 and then one entry
                // per row with the same num. Two groups of three rows give eight entries.
                if (listID.get(i).type == 10) {
                    if (isGroup == 0) {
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
                    } else {
                        for (int j = 0; j < mProcessGroupTypes.size(); j++) {
                            ProcessGroupType ProcessGroupEntity = mProcessGroupTypes.get(j);
                            if (j > 0) {
                                str.append(",");
                                str.append("{");
                            }
                            // A fresh Hashtable for each entry, so every list item is a separate
                            // map.
                            ht = new Hashtable<String, String>();
                            ht.put("id", "" + listID.get(i).id);
                            ht.put("num", "" + (j + 1));
                            ht.put("isGroup", "1");
                            ht.put("chilId", "");
                            ht.put("type", "" + listID.get(i).type);
                            ht.put("value", "");
                            alist.add(ht);
                            str.append("\"id\":" + listID.get(i).id + ",");
                            str.append("\"num\":" + (j + 1) + ",");
                            str.append("\"isGroup\":\"1\",");
                            str.append("\"chilId\":\"\",");
                            str.append("\"type\":" + listID.get(i).type + ",");
                            str.append("\"value\":\"\"");
                            str.append("}");
                            for (int k = 0; k < ProcessGroupEntity.mProcess.size(); k++) {
                                Process entity = ProcessGroupEntity.mProcess.get(k);
                                str.append(",");
                                str.append("{");
                                ht = new Hashtable<String, String>();
                                ht.put("id", "" + entity.id);
                                ht.put("num", "" + (j + 1));
                                ht.put("isGroup", "1");
                                ht.put("type", "" + entity.type);
                                str.append("\"id\":" + entity.id + ",");
                                str.append("\"num\":" + (j + 1) + ",");
                                str.append("\"isGroup\":\"1\",");
                                str.append("\"type\":" + entity.type + ",");
                                // Group rows are sent from their stored state. Types 3 to 5 send
                                // choiseId as chilId and contentStr as value, types 6 and 11 send
                                // choiseId as value, and the rest send contentStr. An empty
                                // required row sets isRequired and leaves chilId and value out of
                                // its entry.
                                switch (entity.type) {
                                    default:
                                        if (entity.checkNull == 1 && TextUtils.isEmpty(entity.contentStr)) {
                                            isRequired = true;
                                        } else {
                                            str.append("\"chilId\":\"0\",");
                                            str.append("\"value\":\"" + entity.contentStr + "\"");
                                            ht.put("chilId", "0");
                                            ht.put("value", entity.contentStr);
                                        }
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                        if (entity.checkNull == 1 && TextUtils.isEmpty(entity.choiseId)) {
                                            isRequired = true;
                                        } else {
                                            str.append("\"chilId\":\"" + entity.choiseId + "\",");
                                            str.append("\"value\":\"" + entity.contentStr + "\"");
                                            ht.put("chilId", entity.choiseId);
                                            ht.put("value", entity.contentStr);
                                        }
                                        break;
                                    case 6:
                                    case 11:
                                        if (entity.checkNull == 1 && TextUtils.isEmpty(entity.choiseId)) {
                                            isRequired = true;
                                        } else {
                                            str.append("\"chilId\":\"0\",");
                                            str.append("\"value\":\"" + entity.choiseId + "\"");
                                            ht.put("chilId", "0");
                                            ht.put("value", entity.choiseId);
                                        }
                                        break;
                                }
                                str.append("}");
                                alist.add(ht);
                            }
                        }
                    }
                } else {
                    str.append("}");
                }
            }
        }
        str.append("]");
        // isRequired is cleared so the next tap validates again from scratch.
        if (isRequired == true) {
            isRequired = false;
            ToastUtils.showShortCenterToast(this, "必填项不能为空");
        } else {
            // The Hashtable list, not str, is what later reaches the server through submitData.
            mGroupStr = JSONArray.toJSONString(alist);
            Log.d("ApprovalProcess", str.toString());
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            // The upload is requested even when the image list is empty; submitData is reached
            // only through its 20840 reply.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_nextnodeuser) {
            Intent intent = new Intent(this, FindApprovalProcessActivity.class);
            intent.putExtra("flowId", flowId);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (v.getId() == R.id.approvalprocess_linear) {
            mAddGroupView(true);
        } else {
            for (int i = 0; i < listID.size(); i++) {
                if (v.getId() == listID.get(i).lableid) {
                    // subItemId is passed as the control id that clickView and the pickers act on.
                    clickView(listID.get(i).type, listID.get(i).subItemId);
                    break;
                }
            }
            // Group rows carry their Process as the view tag, and only a click on the row's own
            // label id opens its picker.
            if (v.getTag() != null) {
                Process entity = (Process) v.getTag();
                if (entity != null) {
                    if (v.getId() == entity.labelId) {
                        clickGroupView(entity.type, entity.controlId);
                    }
                }
            }
            // The copy-users group is not in listID, so it is matched here and opened as a type-6
            // pick on its text control.
            if (v.getId() == copyGroupViewId) {
                clickView(6, copyUsersViewId);
            }
        }
    }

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

    /******刷新金额*****/
    @Override
    public void onMoneyCheck() {
        // Runs only when a money field exists and groups are present. Typed group values are
        // synced first, then the on-screen EditText of every type-9 row is summed, skipping text
        // that Double.valueOf rejects: rows of 12.5, "" and 3 give 15.5. The total goes into the
        // top-level money control, or into a detached EditText if that id is not in hashEditView.
        if (isMoneyKit != 0 && mProcessGroupTypes.size() > 0) {
            mAddGroupView(false);
            double moneySum = 0.0;
            for (int i = 0; i < listViewScroll.getChildCount(); i++) {
                // Rows are read by position only when the list shows one child per group;
                // otherwise nothing is summed and 0.0 is written.
                if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {
                    LinearLayout approvalprocess = (LinearLayout) ((LinearLayout) listViewScroll.getChildAt(i)).findViewById(R.id.approvalprocess_linear);
                    ProcessGroupType groupEntity = mProcessGroupTypes.get(i);
                    for (int k = 0; k < groupEntity.mProcess.size(); k++) {
                        Process entity = groupEntity.mProcess.get(k);
                        switch (entity.type) {
                            case 9:
                                RelativeLayout inputRela = (RelativeLayout) approvalprocess.findViewById(entity.labelId);
                                if (inputRela != null) {
                                    EditText inputSingle = (EditText) inputRela.findViewById(entity.controlId);
                                    if (inputSingle != null) {
                                        try {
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
            EditText textView = hashEditView.get(getMoenyKitId) != null ? hashEditView.get(getMoenyKitId) : new EditText(this);
            textView.setText("" + moneySum);
        }
    }

    /******生成表单控件*****/
    private void processView(int id, int type, int labelId, int controlId, String lable, String hint, int checkNull) {
        // Records the field in listID and then appends a label-and-control group plus a separator
        // to mLinearLayout. Type 7 also starts a one-shot location fix. Type 10 instead creates
        // the group list and its adapter over mProcessGroupTypes. Other types add only the listID
        // entry.
        listID.add(new IdType(id, labelId, type, controlId, checkNull));
        switch (type) {
            case 1://单行输入框
                mLinearLayout.addView(ControlGroupEditUtils.getSingleInputGroup(this, labelId, controlId, lable, hint, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 2://多行输入框
                mLinearLayout.addView(ControlGroupEditUtils.getMultipleLineInputGroup(this, labelId, controlId, lable, hint, 5));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 3://相关人员（单选）
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 4://相关人员（多选）
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 5://相关内容(单选)
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 6://抄送人
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 7://位置
                mLinearLayout.addView(ControlGroupEditUtils.getPositionGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_location), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                locationId = controlId;
                // The fix arrives later through the listener set in initLocation.
                mLocationClient.startLocation();
                break;
            case 8://时间
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 9:
                mLinearLayout.addView(ControlGroupEditUtils.getMoneySingleInputGroup(this, labelId, controlId, lable, hint, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 10:
                // The returned list hosts the repeatable groups; mAddGroupView and onMoneyCheck
                // read its children by position.
                listViewScroll = ControlGroupUtils.getDynamicGroup(this, mLinearLayout, lable);
                mApprovakGroupAdapter = new ApprovalGroupAdapter(this, mProcessGroupTypes);
                mApprovakGroupAdapter.setApprovalLisnter(this);
                listViewScroll.setAdapter(mApprovakGroupAdapter);
                mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
                break;
            case 11:
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;

        }
    }

    /******点击表单控件*****/
    private void clickView(int type, int id) {
        // Opens the picker for a top-level field. Choice types find the field in listCess by
        // control id and build parallel name and id arrays from its children: children {7:"A",
        // 9:"B"} give names [A, B] and ids [7, 9]. The dialog receives the control id along with
        // these arrays.
        switch (type) {
            case 3://相关人员（单选）
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        // System-managed single choices (isSystem 1) open no dialog.
                        if (listCess.get(i).isSystem != 1) {
                            String chilname[] = new String[listCess.get(i).children.size()];
                            int chilid[] = new int[listCess.get(i).children.size()];
                            boolean chilbool[] = new boolean[listCess.get(i).children.size()];
                            for (int j = 0; j < listCess.get(i).children.size(); j++) {
                                chilname[j] = listCess.get(i).children.get(j).chilName;
                                chilid[j] = listCess.get(i).children.get(j).chilId;
                                chilbool[j] = false;
                            }
                            ControlGroupEditUtils.showSingleChoiceDialog(this, chilname, chilid, id);
                        }
                        break;
                    }
                }
                break;
            case 4://相关人员（多选）
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        String chilname[] = new String[listCess.get(i).children.size()];
                        int chilid[] = new int[listCess.get(i).children.size()];
                        boolean chilbool[] = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            chilname[j] = listCess.get(i).children.get(j).chilName;
                            chilid[j] = listCess.get(i).children.get(j).chilId;
                            chilbool[j] = false;
                        }
                        // The multi-select dialog starts with nothing checked.
                        ControlGroupEditUtils.showMultiselectDialog(this, chilname, chilbool, chilid, id);
                        break;
                    }
                }
                break;
            case 5://相关内容(单选)
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        // Fields with a negative id open no dialog.
                        if (listCess.get(i).id >= 0) {
                            String chilname[] = new String[listCess.get(i).children.size()];
                            int chilid[] = new int[listCess.get(i).children.size()];
                            for (int j = 0; j < listCess.get(i).children.size(); j++) {
                                chilname[j] = listCess.get(i).children.get(j).chilName;
                                chilid[j] = listCess.get(i).children.get(j).chilId;
                            }
                            ControlGroupEditUtils.showSingleChoiceDialog(this, chilname, chilid, id);
                        }
                        break;
                    }
                }
                break;
            case 6:
                // groupId keeps the clicked type rather than 10, so the result goes to hashProcess
                // and the control's text.
                groupId = type;
                pickId = id;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle data = new Bundle();
                // num is 1 when nothing has been chosen yet and 3 otherwise. The current ids and
                // shown names are passed so the picker starts from the existing selection.
                if (TextUtils.isEmpty(hashProcess.get(pickId))) {
                    data.putInt("num", 1);
                } else {
                    data.putInt("num", 3);
                }
                data.putString("addAvtar", "");
                data.putString("addId", hashProcess.get(pickId) == null ? "" : hashProcess.get(pickId));
                TextView textView = (TextView) findViewById(pickId);
                data.putString("addName", textView == null ? "" : textView.getText().toString());
                intent.putExtra("data", data);
                intent.putExtra("istitle", 1);
                startActivityForResult(intent, 1000);
                break;
            case 8:
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        // Time fields with typeAttr 1 branch on system settings. With a positive
                        // leaveUnit (typeAttr), a system field gets a plain DateTimeDialog.
                        // Otherwise, system fields of systemType 6 or 3 get a DateTimeDialog, and
                        // all remaining fields use the standard dialog.
                        if (listCess.get(i).typeAttr == 1) {
                            if (typeAttr > 0 && listCess.get(i).isSystem == 1) {
                                final int datetimeid = id;
                                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                    @Override
                                    public void getDateTime(String dateTime) {
                                        TextView textView = (TextView) findViewById(datetimeid);
                                        textView.setText(dateTime);
                                    }
                                }).show();
                            } else {
                                if (listCess.get(i).isSystem == 1) {
                                    final int datetimeid = id;
                                    final int finalI = i;
                                    if (listCess.get(finalI).systemType != 6 && listCess.get(finalI).systemType != 3) {
                                        ControlGroupEditUtils.showDataTimeDialog(this, id);
                                    } else {
                                        // An empty field opens the picker bounded by setMaxDate; a
                                        // filled one opens it with setRangeDate around the current
                                        // text, with 20 as the range argument.
                                        if (TextUtils.isEmpty(((TextView) findViewById(datetimeid)).getText().toString())) {
                                            new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {

                                                @Override
                                                public void getDateTime(String dateTime) {
                                                    // For systemType 6, the picked time is posted to
                                                    // getworktime, and its 3358 reply updates other
                                                    // fields' visibility, values and required flags.
                                                    if (listCess.get(finalI).systemType == 6) {
                                                        setLoadingDiaLog(true);
                                                        Map<String, String> params = new HashMap<String, String>();
                                                        params.put("time", dateTime);
                                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + ApprovalProcessEditorActivity.this.id, 3358, params, ApprovalProcessEditorActivity.this);
                                                    }
                                                    TextView textView = (TextView) findViewById(datetimeid);
                                                    textView.setText(dateTime);
                                                }
                                            }).setOldDate(((TextView) findViewById(datetimeid)).getText().toString()).setMaxDate();
                                        } else {
                                            new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {

                                                @Override
                                                public void getDateTime(String dateTime) {
                                                    if (listCess.get(finalI).systemType == 6) {
                                                        setLoadingDiaLog(true);
                                                        Map<String, String> params = new HashMap<String, String>();
                                                        params.put("time", dateTime);
                                                        _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=getworktime&flowid=" + ApprovalProcessEditorActivity.this.id, 3358, params, ApprovalProcessEditorActivity.this);
                                                    }
                                                    TextView textView = (TextView) findViewById(datetimeid);
                                                    textView.setText(dateTime);
                                                }
                                            }).setOldDate(((TextView) findViewById(datetimeid)).getText().toString()).setRangeDate(((TextView) findViewById(datetimeid)).getText().toString(), 20);
                                        }
                                    }
                                } else {
                                    ControlGroupEditUtils.showDataTimeDialog(this, id);
                                }
                            }
                        } else {
                            ControlGroupEditUtils.showDataTimeDialog(this, id);
                        }
                        break;
                    }
                }
                break;
            case 11:
                groupId = type;
                pickId = id;
                // The project pick comes back in onActivityResult with request code 14424.
                Intent projectIntent = new Intent(this, ChoiseProjectActivity.class);
                projectIntent.putExtra("fromId", "" + flowId);
                startActivityForResult(projectIntent, 14424);
                break;
        }
    }

    /****提交数据****/
    private void submitData(String imagePath) {
        // Reached from the 20840 upload reply, carrying the uploaded path string. Types 3, 4, 5
        // and 7 are joined into chilValue with "-", and the others (except 10) into value with
        // "^". Each piece is "id|text": fields 3 "a" and 4 "b" give "3|a^4|b^". The request also
        // carries the applicant, department, copy users, remark, image paths and group json.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<String, String>();
        String value = "";
        String chilValue = "";
        for (int i = 0; i < listID.size(); i++) {
            // A required field found empty by retultView ends the loop, and the warning below
            // replaces the request.
            if (isRequired == false) {
                if (listID.get(i).type == 10) {

                } else {
                    // This test selects types 3, 4, 5 and 7.
                    if (listID.get(i).type > 2 && listID.get(i).type < 8 && listID.get(i).type != 6) {
                        try {
                            chilValue = chilValue + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
                        } catch (Exception e) {
                            ToastUtils.showShortToast(this, "提交失败,请重试");
                            finish();
                        }
                    } else {
                        try {
                            value = value + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
                        } catch (Exception e) {
                            ToastUtils.showShortToast(this, "提交失败,请重试");
                            finish();
                        }
                    }
                }
            } else {
                break;
            }
        }
        if (isRequired == true) {
            isRequired = false;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "必填项不能为空");
        } else {
            TextView textView1 = (TextView) findViewById(applicantViewId);
            TextView textView2 = (TextView) findViewById(departmentViewId);
            String applyName = textView1.getText().toString();
            String departmentName = textView2.getText().toString();
            params.put("applyName", applyName);
            params.put("departmentName", departmentName);
            // Copy users are sent as the id string stored for the copy-users control, or empty
            // when none is stored.
            params.put("copyusers", hashProcess.get(copyUsersViewId) != null ? hashProcess.get(copyUsersViewId) : "");
            params.put("remark", hashEditView.get(100020050) != null ? hashEditView.get(100020050).getText().toString() : "");
            // Images already on the server are sent as paths with the host removed, joined by
            // commas, and the uploaded path is appended. One server image plus an upload result
            // "p2" gives "path1,p2".
            String path = "";
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    if (path.equals("")) {
                        path = path + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    } else {
                        path = path + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    }
                }
            }
            if (imagePath.equals("")) {
                params.put("imagePath", path);
            } else {
                params.put("imagePath", path.equals("") ? imagePath : path + "," + imagePath);
            }
            // substring drops the trailing separator: "3|a^4|b^" becomes "3|a^4|b".
            if (value.length() > 0) {
                params.put("value", value.substring(0, value.length() - 1));
            }
            if (chilValue.length() > 0) {
                params.put("chilValue", chilValue.substring(0, chilValue.length() - 1));
            }
            if (!TextUtils.isEmpty(mGroupStr)) {
                params.put("json", mGroupStr);
            }
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=neweditv1&formId=" + fromId + "&flowId=" + id, 20872, params, this);
        }
    }

    private String retultView(int groupId, int type, int id, int checkNull) {
        // Reads one field's current value by type: inputs (1, 2, 9) from hashEditView, selections
        // (3 to 6 and 11) from hashProcess, position and time (7, 8) from the view text. Other
        // types give an empty value. An empty required field sets isRequired. The result is
        // "groupId|value" with double quotes turned into single ones: 5 and say "hi" give "5|say
        // 'hi'".
        String result = "";
        if (type == 1) {
            if (hashEditView.get(id).getText() != null) {
                result = hashEditView.get(id).getText().toString();
            } else {
                result = "";
            }

        } else if (type == 2) {
            if (hashEditView.get(id).getText() != null) {
                result = hashEditView.get(id).getText().toString();
            } else {
                result = "";
            }
        } else if (type == 3) {
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 4) {
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 5 || type == 11) {
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 6) {
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 7) {
            TextView textView = (TextView) findViewById(id);
            if (textView.getText() != null) {
                result = textView.getText().toString();
            } else {
                result = "";
            }
        } else if (type == 8) {
            TextView textView = (TextView) findViewById(id);
            if (textView.getText() != null) {
                result = textView.getText().toString();
            } else {
                result = "";
            }
        } else if (type == 9) {
            if (hashEditView.get(id).getText() != null) {
                result = hashEditView.get(id).getText().toString();
            } else {
                result = "";
            }
        }
        // Type-10 fields are never marked as required here; their rows are checked in
        // onIntentClick.
        if (type != 10) {
            if (checkNull == 1) {
                if (result.equals("")) {
                    isRequired = true;
                }
            }
        }
        return groupId + "|" + result.replace("\"", "'");
    }

    private String getResultStr(int id) {
        // Returns the shown text of a control, or empty when no view has that id; used for
        // chilName.
        TextView tx = (TextView) findViewById(id);
        return tx == null ? "" : tx.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies picker results to the control that pickId names. Group rows (groupId 10) get
        // choiseId and contentStr, and the adapter refreshes; top-level controls get the id in
        // hashProcess and the name in their TextView. Image selector results are appended after
        // the server images kept in gallPics.
        super.onActivityResult(requestCode, resultCode, data);
        // Copy-user picker: result code 10001 with addId and addName.
        if (requestCode == 1000 && resultCode == 10001) {
            String pickid = data.getStringExtra("addId");
            TextView textView;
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
                textView = (TextView) findViewById(pickId);
                textView.setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 14424 && resultCode == 5414) {
            TextView textView;
            int projectId = data.getIntExtra("projectId", 0);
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
                hashProcess.put(pickId, "" + projectId);
                textView = (TextView) findViewById(pickId);
                textView.setText(data.getStringExtra("projectName"));
            }
        }
        if (requestCode == 0x2dc && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");

            assert mResults != null;
            ArrayList<String> mResultsFile = new ArrayList<>();
            // Server images go first, then the selector's picks, so the combined list keeps both.
            for (int i = 0; i < gallPics.size(); i++) {
                mResultsFile.add(gallPics.get(i));
            }
            for (int i = 0; i < mResults.size(); i++) {
                mResultsFile.add(mResults.get(i));
            }
            mSelectView.setResults(mResultsFile);
        }
    }

    private void setContent(String result) {
        // Turns the field list into Process entries and controls in response order, appends the
        // copy-users and remark groups, and only then requests the saved detail (357), whose
        // handler needs every control in place.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    Process process = new Process();
                    process.id = obj.getIntValue("id");
                    process.name = obj.getString("name");
                    process.type = obj.getIntValue("type");
                    process.isSystem = obj.getIntValue("isSystem");
                    process.systemType = obj.getIntValue("systemType");
                    process.typeAttr = obj.getIntValue("typeAttr");
                    process.checkNull = obj.getIntValue("checkNull");
                    process.typeStr = obj.getString("typeStr");
                    process.isShow = obj.getIntValue("isShow");
                    process.controlId = obj.getIntValue("controlId");
                    process.labelId = obj.getIntValue("labelId");
                    // If several money fields exist, the total goes to the last one.
                    if (process.type == 9) {
                        isMoneyKit = 1;
                        getMoenyKitId = process.controlId;
                    }
                    ArrayList<Children> chilist = new ArrayList<>();
                    JSONArray children = JSON.parseArray(obj.getString("children"));
                    if (children != null && children.size() > 0) {
                        for (int k = 0; k < children.size(); k++) {
                            JSONObject objch = JSON.parseObject(children.get(k).toString());
                            Children entity = new Children();
                            entity.chilId = objch.getIntValue("chilId");
                            entity.chilName = objch.getString("chilName");
                            chilist.add(entity);
                        }
                    }
                    process.children = chilist;
                    // processView adds the listID entry just before listCess.add below, which
                    // keeps both lists at the same index.
                    processView(obj.getIntValue("id"), obj.getIntValue("type"), obj.getIntValue("labelId"), obj.getIntValue("controlId"), obj.getString("name"), obj.getString("typeStr"), obj.getIntValue("checkNull"));
                    // Text fields with a negative id are shown but cannot take focus.
                    if (obj.getIntValue("id") < 0 && obj.getIntValue("type") == 1) {
                        EditText textView = hashEditView.get(obj.getIntValue("controlId"));
                        textView.setFocusable(false);
                    }
                    listCess.add(process);
                }
            }
            mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 9));
            mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, copyGroupViewId, copyUsersViewId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "抄送人", "选择需要被通知的人员（选填）"));
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
            // The remark input uses control id 100020050, the key that submitData and
            // setContentData look up in hashEditView.
            mLinearLayout.addView(ControlGroupEditUtils.getMultipleLineInputGroup(this, 100020030, 100020050, "备注", "请输入备注", 5));
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
            _Volley().volleyRequest_GET("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv1&workId=" + id, 357, this);
        }
    }

    private void setContentData(String result) {
        // Fills the built form with the saved approval. Images with isEdit 0 become full URLs in
        // gallPics, and the image picker is attached here, after all fields. Saved type-10 rows
        // become ProcessGroupType entries; other rows go through setRetultView, and the first one
        // whose control is missing ends the loop with an alertFins message.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            JSONArray imgpaths = JSON.parseArray(data.getString("imageRows"));
            if (imgpaths != null) {
                for (int j = 0; j < imgpaths.size(); j++) {
                    JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                    if (paobj != null && paobj.getIntValue("isEdit") == 0) {
                        gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }
            mLinearLayout.addView(mSelectView);
            TextView textView = (TextView) findViewById(applicantViewId);
            textView.setText(data.getString("userName"));
            TextView textView1 = (TextView) findViewById(departmentViewId);
            textView1.setText(data.getString("department"));
            TextView copyText = (TextView) findViewById(copyUsersViewId);
            copyText.setText(data.getString("copyUsersName"));
            // The saved copy-user ids are stored so an unchanged selection is sent again on
            // submit.
            hashProcess.put(copyUsersViewId, data.getString("copyUsersId"));
            hashEditView.get(100020050).setText(data.getString("remark"));
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            int isSys = data.getIntValue("isSys");//是否是系统添加
            // A non-zero isSys hides the image picker.
            if (isSys == 0) {
                mSelectView.setVisibility(View.VISIBLE);
            } else {
                mSelectView.setVisibility(View.GONE);
            }

            // leaveUnit becomes typeAttr, which clickView reads for system time fields.
            typeAttr = data.getIntValue("leaveUnit");


            if (rows != null) {
                JSONObject object;
                Random rand = new Random();
                for (int i = 0; i < rows.size(); i++) {
                    object = JSON.parseObject(rows.get(i).toString());
                    if (object.getIntValue("type") == 10) {
                        ProcessGroupType ProcessEntity = new ProcessGroupType();
                        ProcessEntity.groupName = object.getString("name");
                        ProcessEntity.mProcess = new ArrayList<>();
                        JSONArray groupRows = JSON.parseArray(object.getString("groupRow"));
                        if (groupRows != null) {
                            for (int j = 0; j < groupRows.size(); j++) {
                                JSONObject groupRowsObj = JSON.parseObject(groupRows.get(j).toString());
                                Process groupRowsProcess = new Process();
                                groupRowsProcess.id = groupRowsObj.getIntValue("id");
                                groupRowsProcess.name = groupRowsObj.getString("name");
                                groupRowsProcess.type = groupRowsObj.getIntValue("type");
                                groupRowsProcess.typeStr = groupRowsObj.getString("typeStr");
                                groupRowsProcess.choiseId = groupRowsObj.getString("chilId");
                                groupRowsProcess.contentStr = groupRowsObj.getString("value");
                                // Group row ids are offset by a random number below 100000, the
                                // row index and the number of groups so far: controlId 200 with
                                // random 500, row 1 and no groups yet gives 701. labelId adds a
                                // further 30032.
                                groupRowsProcess.controlId = groupRowsObj.getIntValue("controlId") + rand.nextInt(100000) + j + mProcessGroupTypes.size();
                                groupRowsProcess.labelId = groupRowsObj.getIntValue("labelId") + rand.nextInt(100000) + j + 30032 + mProcessGroupTypes.size();
                                ArrayList<Children> groupRowsChilist = new ArrayList<>();
                                JSONArray groupRowschildren = JSON.parseArray(groupRowsObj.getString("chilRows"));
                                if (groupRowschildren != null) {
                                    for (int t = 0; t < groupRowschildren.size(); t++) {
                                        JSONObject objch = JSON.parseObject(groupRowschildren.get(t).toString());
                                        Children entity = new Children();
                                        entity.chilId = objch.getIntValue("chilId");
                                        entity.chilName = objch.getString("chilName");
                                        groupRowsChilist.add(entity);
                                    }
                                }
                                groupRowsProcess.children = groupRowsChilist;
                                ProcessEntity.mProcess.add(groupRowsProcess);
                            }
                        }
                        mProcessGroupTypes.add(ProcessEntity);
                    } else {
                        // Stops at the first saved row whose control cannot be found.
                        if (setRetultView(object.getIntValue("type"), object.getIntValue("id"), object.getString("value"), object.getString("chilId"))) {
                            DialogBox.alertFins(this, "此流程的表单字段经过编辑，不能重新提交");
                            break;
                        }
                    }
                }
            }
            // listViewScroll exists only if setContent built a type-10 field.
            if (listViewScroll != null) {
                mApprovakGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    private boolean setRetultView(int type, int id, String name, String chilId) {
        // Writes one saved value into its control. The control id comes from the listID entry with
        // the same field id, or 0 if there is none; selection types also store chilId in
        // hashProcess under that id. Returns true when the expected input or view is missing; a
        // missing position view (type 7) is not counted.
        boolean isMissing = false;
        int contorId = 0;
        // There is no break, so the last matching entry wins.
        for (int j = 0; j < listID.size(); j++) {
            IdType entity = listID.get(j);
            if (entity.id == id) {
                contorId = entity.subItemId;
            }
        }
        if (type == 1) {
            EditText textView = hashEditView.get(contorId);
            if (textView == null) {
                return isMissing = true;
            } else {
                textView.setText(name);
            }
        } else if (type == 2) {
            EditText textView = hashEditView.get(contorId);
            if (textView == null) {
                return isMissing = true;
            } else {
                textView.setText(name);
            }
        } else if (type == 3) {
            // The id is stored before the view lookup, so it stays in hashProcess even when the
            // view is missing.
            if (hashProcess.containsKey(contorId)) {
                hashProcess.remove(contorId);
            }
            hashProcess.put(contorId, chilId);
            TextView textView = (TextView) findViewById(contorId);
            if (textView == null) {
                return isMissing = true;
            } else {
                textView.setText(name);
            }
        } else if (type == 4) {
            if (hashProcess.containsKey(contorId)) {
                hashProcess.remove(contorId);
            }
            hashProcess.put(contorId, chilId);
            TextView textView = (TextView) findViewById(contorId);
            if (textView == null) {
                return isMissing = true;
            } else {
                textView.setText(name);
            }
        } else if (type == 5 || type == 11) {
            if (hashProcess.containsKey(contorId)) {
                hashProcess.remove(contorId);
            }
            hashProcess.put(contorId, chilId);
            TextView textView = (TextView) findViewById(contorId);
            if (textView == null) {
                return isMissing = true;
            } else {
                textView.setText(name);
            }
        } else if (type == 6) {
            if (hashProcess.containsKey(contorId)) {
                hashProcess.remove(contorId);
            }
            hashProcess.put(contorId, chilId);
            TextView textView = (TextView) findViewById(contorId);
            if (textView == null) {
                return isMissing = true;
            } else {
                textView.setText(name);
            }
        } else if (type == 7) {
            TextView textView = (TextView) findViewById(contorId);
            if (textView == null) {

            } else {
                textView.setText(name);
            }
        } else if (type == 8) {
            TextView textView = (TextView) findViewById(contorId);
            if (textView == null) {
                return isMissing = true;
            } else {
                textView.setText(name);
            }
        } else if (type == 9) {
            EditText textView = hashEditView.get(contorId);
            if (textView == null) {
                return isMissing = true;
            } else {
                textView.setText(name);
            }
        }
        return isMissing;
    }

    private void initLocation() {
        // Sets up a one-shot, high-accuracy client that processView starts for type-7 fields. The
        // listener writes the address, or "定位失败," plus the error text, into every top-level type-7
        // control; when a type-10 field exists, it also writes into every type-7 group row and
        // refreshes the adapter.
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Fields are found through listCess by type, not through locationId.
                    for (int i = 0; i < listCess.size(); i++) {
                        if (7 == listCess.get(i).type) {
                            TextView textView = (TextView) findViewById(listCess.get(i).controlId);
                            if (aMapLocation.getErrorCode() == 0) {
                                String city = aMapLocation.getCity();
                                String district = aMapLocation.getDistrict();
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
                                            String city = aMapLocation.getCity();
                                            String district = aMapLocation.getDistrict();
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

    @Override
    protected void onDestroy() {
        // Stops and releases the location client before the activity is torn down.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    /****增加分组****/
    private void mAddGroupView(boolean isAdd) {
        // First copies on-screen values into each group's Process rows, only when the list shows
        // exactly one child per group so positions line up. When isAdd is true, a copy of group 0
        // is then appended and the adapter refreshed.
        for (int i = 0; i < listViewScroll.getChildCount(); i++) {
            if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {
                LinearLayout approvalprocess = (LinearLayout) ((LinearLayout) listViewScroll.getChildAt(i)).findViewById(R.id.approvalprocess_linear);
                ProcessGroupType groupEntity = mProcessGroupTypes.get(i);
                for (int k = 0; k < groupEntity.mProcess.size(); k++) {
                    Process entity = groupEntity.mProcess.get(k);
                    switch (entity.type) {
                        case 1:
                        case 9:
                            // Single-line and money inputs sit inside a RelativeLayout label group
                            // and multi-line inputs inside a LinearLayout; the casts follow those
                            // layouts.
                            RelativeLayout inputRela = (RelativeLayout) approvalprocess.findViewById(entity.labelId);
                            if (inputRela != null) {
                                EditText inputSingle = (EditText) inputRela.findViewById(entity.controlId);
                                if (inputSingle != null) {
                                    entity.contentStr = inputSingle.getText().toString();
                                }
                            }
                            break;
                        case 2:
                            LinearLayout inputLinear = (LinearLayout) approvalprocess.findViewById(entity.labelId);
                            if (inputLinear != null) {
                                EditText inputEdit = (EditText) inputLinear.findViewById(entity.controlId);
                                if (inputEdit != null) {
                                    entity.contentStr = inputEdit.getText().toString();
                                }
                            }
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            RelativeLayout textRela = (RelativeLayout) approvalprocess.findViewById(entity.labelId);
                            if (textRela != null) {
                                TextView text = (TextView) textRela.findViewById(entity.controlId);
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
        // A new group clones group 0 with empty values, except location (type 7), which keeps the
        // current address. Ids are offset by the group count, so with 2 groups a template
        // controlId of 500 becomes 502.
        if (isAdd == true) {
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
                    // sizeCount is the group count plus the rows already copied: with 2 groups,
                    // the third row gets 4.
                    entity.sizeCount = mProcessGroupTypes.size() + groupEntity.mProcess.size();
                    // Children are copied item by item, so the new group's choice lists are
                    // separate objects.
                    entity.children = new ArrayList<>();
                    for (int k = 0; k < mProcessGroupTypes.get(0).mProcess.get(i).children.size(); k++) {
                        Children child = new Children();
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

    /****点击分组控件*****/
    private void clickGroupView(int type, int id) {
        // Opens the picker for a row in a repeatable group, after syncing on-screen values into
        // the rows. The row is found by control id across all groups; choice dialogs receive the
        // group, the row, its index and the adapter.
        if (mProcessGroupTypes.size() > 0) {
            mAddGroupView(false);
        }
        switch (type) {
            case 3://相关人员（单选）
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String chilname[] = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int chilid[] = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            boolean chilbool[] = new boolean[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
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
            case 4://相关人员（多选）
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String chilname[] = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int chilid[] = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            boolean chilbool[] = new boolean[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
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
            case 5://相关内容(单选)
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String chilname[] = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int chilid[] = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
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
            case 6:
                // groupId 10 makes onActivityResult write the pick into the group row whose
                // control id equals pickId.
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
                TextView textView = (TextView) findViewById(pickId);
                data.putString("addName", textView == null ? "" : textView.getText().toString());
                intent.putExtra("data", data);
                intent.putExtra("istitle", 1);
                startActivityForResult(intent, 1000);
                break;
            case 8:
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            // There is no break, so every row with this control id gets the date
                            // dialog.
                            ControlGroupUtils.showDataTimeDialog(this, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                        }
                    }
                }
                break;
            case 11:
                // groupId 10 makes the project result update the matching group row instead of
                // hashProcess.
                groupId = 10;
                pickId = id;
                Intent projectIntent = new Intent(this, ChoiseProjectActivity.class);
                projectIntent.putExtra("fromId", "" + flowId);
                startActivityForResult(projectIntent, 14424);
                break;
        }
    }
}
