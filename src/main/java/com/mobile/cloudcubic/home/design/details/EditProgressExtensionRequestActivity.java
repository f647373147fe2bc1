/*
 * Edits an existing design-scheme delay request: it loads the saved request, lets the user change
 * the delay option, day count, cause type, remark, images and approval flow, then uploads images
 * and posts the edit. onCreate reads the ids, initView wires the views and getData sends two GETs,
 * one for the details (355) and one for the cause types (732). onSuccess routes each response by
 * its request code: 355 binds the form and then asks for the workflow switch (357), 732 builds the
 * cause dialog, 20840 (upload done) leads to uploadData, and 20872 is the edit result. The
 * sumbittype flag stops a second submission while one is in flight. Request code 732 is also used
 * for the image picker, but that result arrives in onActivityResult, not onSuccess.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.MyExpandListView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Progress extension request activity.
 */
public class EditProgressExtensionRequestActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * An empty cause text blocks both submit paths with an alert.
     */
    private TextView mCauseTypeTx;
    private Switch mOpenMeasureSw;
    /**
     * 列表展开的树状控件
     */
    private MyExpandListView mExpandListview;
    /**
     * 图片选择
     */
    private ImageSelectView mSelectView;
    /**
     * 减号，加号
     */
    private Button mMinusBtn, mPlusBtn;
    private TextView mNodeCountTx;
    private View mArrowsIcon;
    private LinearLayout mCauseTypeLinear;
    /**
     * 节点天数
     */
    private EditText mNumberComplementPercent, mInputCause;
    private Button mContractSaveBtn;
    private LinearLayout passLl, noPassLl;
    private View passView, noPassView;
    private List<ProgressNodeBean> lists;
    /**
     * isChonseFlow is 1 when the 357 response enables approval flows; processId is the chosen flow
     * id, with 0 meaning none; workFlowCount of 0 makes the save button show msgStr instead of
     * submitting.
     */
    private int isChonseFlow, processId, workFlowCount;
    /**
     * 审批流程
     */
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;

    /**
     * 0 when submitting from the top-bar action (onIntentClick), 1 from the save button; sent as
     * the submittype query parameter.
     */
    private int isSubmitType;
    private int projectId, cspId;
    /**
     * 判断延期类型
     */
    private int status;
    /**
     * True while no submission is running; cleared when an upload starts and set back on any
     * request failure or a non-200 edit response, but not on success.
     */
    private boolean sumbittype = true;
    /**
     * Holds the image entries that Utils.mIncluteDomainUrl recognises as server URLs, so the
     * picker result can be appended after them.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private ProgressExpandAdapter mAdapter;
    /**
     * msgStr is the server message from the 357 response, shown when flows are enabled but
     * workFlowCount is 0.
     */
    private String nodeUrl, msgStr;
    private Dialog dialog;
    private LinearLayout diabg;
    private ListView companyList;
    private GroupEditionAdapter editionAdapter;
    private List<GroupEdition> editionlist;
    private Button determineBtn;
    /**
     * 0 means no cause chosen yet, which makes setCauseType default to the first row; causeName is
     * what the determine button copies into mCauseTypeTx.
     */
    private int causeId;
    private String causeName;
    /**
     * True while the node list is shown and the arrow is at 0 degrees; flipped on each arrow
     * click.
     */
    private boolean isShowNode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0, which then goes unchanged into every request URL.
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        nodeUrl = "/newmobilehandle/projectdynamic.ashx?action=delaynode&cspId=" + cspId + "&projectId=" + projectId;
        setOperationContent("提交");
        // initView must run before getData, because getData uses the list view and sets listeners
        // on views found here.
        initView();
        getData();
    }

    private void initView() {
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        passLl = findViewById(R.id.pass_added_follow_up);
        noPassLl = findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        mOpenMeasureSw = (Switch) findViewById(R.id.createextension_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        mCauseTypeTx = (TextView) findViewById(R.id.extension_cause_type_tx);
        mNodeCountTx = (TextView) findViewById(R.id.extemsion_node_count);
        mMinusBtn = (Button) findViewById(R.id.extension_minus_button);
        mPlusBtn = (Button) findViewById(R.id.extension_plus_button);
        mArrowsIcon = findViewById(R.id.extension_arrows_icon);
        mNumberComplementPercent = (EditText) findViewById(R.id.extension_number_complement_percent);
        mInputCause = (EditText) findViewById(R.id.entension_input_cause);
        mExpandListview = (MyExpandListView) findViewById(R.id.extension_expand_listview);
        mCauseTypeLinear = (LinearLayout) findViewById(R.id.extension_cause_type_linear);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // Splits the current images into server URLs (kept in gallPics and counted) and local
        // files (passed as the picker's initial selection), so the picker only allows the
        // remaining slots; for example 3 server images and 2 local files give a maximum of 9 - 3 =
        // 6 with 2 preselected.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                int pathSum = 0;
                // Cleared because it is rebuilt from the current results; Bind also adds loaded
                // URLs to it.
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }

                Intent intent = new Intent(EditProgressExtensionRequestActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // Answered in onActivityResult under request code 732, which merges gallPics with
                // the picker's selection.
                startActivityForResult(intent, 732);
            }
        });
    }

    private void getData() {
        lists = new ArrayList<>();
        // The adapter starts on an empty list and is filled later in place by Bind, so the list
        // reference must not be replaced.
        mAdapter = new ProgressExpandAdapter(this, mExpandListview, lists, projectId);
        mExpandListview.setAdapter(mAdapter);
        mExpandListview.setFocusable(false);
        editionlist = new ArrayList<>();
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);
        setLoadingDiaLog(true);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        Map<String, String> map = new HashMap<>();
        map.put("beginDate", formatter.format(curDate));
        // The details and cause-type requests run at the same time, so setCauseType marks the
        // saved cause only if the details response has already set causeId.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=details&designschemeitemdelay=" + cspId + "&projectId=" + projectId, 355, this);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaytype", 732, this);
        // Click listeners are attached after the requests are sent; the cause row does nothing
        // until builder has created the dialog.
        mArrowsIcon.setOnClickListener(this);
        mMinusBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);
        mCauseTypeLinear.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_extension_request_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑延期申请";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Top-bar submit: only the cause is checked here, not the workflow conditions the save
        // button enforces.
        if (mCauseTypeTx.getText().toString().equals("")) {
            DialogBox.alert(this, "原因类型不能为空！");
        } else {
            if (sumbittype) {
                isSubmitType = 0;
                sumbittype = false;
                ArrayList<String> mp = new ArrayList<>();
                // Counts local files only to pick the loading text; the full result list, server
                // URLs included, is still passed to the upload.
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        String path = mSelectView.getResults().get(i);
                        mp.add(path);
                    }
                }
                if (mp.size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // The upload response (code 20840) goes to uploadData, which adds its text to the
                // image paths and posts the edit.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog is hidden on every response, before the request code is checked.
        setLoadingDiaLog(false);
        if (code == 355) {
            Bind(result);
            // The workflow query is chained after the details so that Bind has already set
            // processId; the 357 handler then keeps the saved flow instead of replacing it with
            // the default.
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=4&projectid=" + projectId, 357, this);
        } else if (code == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                setCauseType(result);
            } else {
                ToastUtils.showShortToast(this, josnobj.getString("msg"));
            }
        } else if (code == 20840) {
            uploadData(result);
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // On success, two EventBus strings and a "project_delay" broadcast go out for
                // other screens, then a dialog shows the server message.
                EventBus.getDefault().post("ProgressDetails");
                EventBus.getDefault().post("ProgressDelayDeclaration");
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                // Restores the flag so the user can resubmit after a rejected edit.
                sumbittype = true;
                ToastUtils.showShortToast(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {//流程开关
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                // The flow row's visibility set here overrides what Bind set from myWorkFlowId.
                isChonseFlow = data.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // The server's default workflow fills in only when no flow was saved or picked;
                // for example, a saved myWorkFlowId of 12 keeps 12.
                if (processId == 0) {
                    processId = data.getIntValue("workFlowId");
                    checkProcess.setText(data.getString("workFlowName"));
                }
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Also runs when the initial GETs fail, so the submit flag is reset on any failed request.
        setLoadingDiaLog(false);
        sumbittype = true;
        Config.setRequestFailure(this, obj);
    }

    /**
     * Fills the form from the saved request; a non-200 status shows the message with alertFins
     * instead.
     */
    private void Bind(String json) {
        JSONObject josnobj = Utils.jsonIsTrue(json);
        if (josnobj.getIntValue("status") == 200) {
            JSONObject jsonData = JSON.parseObject(josnobj.getString("data"));
            mCauseTypeTx.setText(jsonData.getString("reasonTypeStr"));
            mNodeCountTx.setText(jsonData.getString("nodeName"));
            mNumberComplementPercent.setText(jsonData.getString("day"));
            causeId = jsonData.getIntValue("reasonType");
            // delayDateType 0 selects the pass option's dot and any other value selects the
            // no-pass dot, matching the values onClick stores.
            status = jsonData.getIntValue("delayDateType");
            if (status == 0) {
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
            } else {
                passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
            }
            // A saved flow id of 0 hides the flow row; otherwise the switch is turned on, which
            // also runs onCheckedChanged.
            processId = jsonData.getIntValue("myWorkFlowId");
            if (jsonData.getIntValue("myWorkFlowId") == 0) {
                checkProcessRela.setVisibility(View.GONE);
            } else {
                mOpenMeasureSw.setChecked(true);
                checkProcessRela.setVisibility(View.VISIBLE);
            }
            mInputCause.setText(jsonData.getString("remark"));
            // Each saved image path becomes a full URL through Utils.getImageFileUrl and is added
            // to gallPics before the view is given the list.
            JSONArray imgpaths = JSON.parseArray(jsonData.getString("imageRows"));
            if (imgpaths != null) {
                for (int j = 0; j < imgpaths.size(); j++) {
                    JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                    if (paobj != null) {
                        gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }
            // Rebuilds the node tree in place: each top-level row becomes a ProgressNodeBean whose
            // chilRows holds a ChildNode for each child entry.
            lists.clear();
            JSONArray rowsData = JSON.parseArray(jsonData.getString("nodeRows"));
            if (rowsData != null) {
                for (int i = 0; i < rowsData.size(); i++) {
                    JSONObject rowJson = rowsData.getJSONObject(i);
                    ProgressNodeBean bean = new ProgressNodeBean();
                    bean.id = rowJson.getIntValue("id");
                    bean.status = rowJson.getIntValue("status");
                    bean.name = rowJson.getString("name");
                    bean.chilCount = rowJson.getIntValue("chilCount");
                    bean.chilRows = new ArrayList<ChildNode>();
                    JSONArray childArr = rowJson.getJSONArray("chilRows");
                    if (childArr != null) {
                        for (int j = 0; j < childArr.size(); j++) {
                            ChildNode node = new ChildNode();
                            JSONObject nodeJSON = childArr.getJSONObject(j);
                            node.id = nodeJSON.getIntValue("id");
                            node.name = nodeJSON.getString("name");
                            node.chilCount = nodeJSON.getIntValue("chilCount");
                            bean.chilRows.add(node);
                        }
                    }
                    lists.add(bean);
                }
            }
            // Replaces the nodeName text set above with the count of top-level nodes only; two
            // parents with three children each show "2".
            mNodeCountTx.setText("" + lists.size());
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, josnobj.getString("msg"));
        }
    }

    /**
     * Fills the cause-type dialog list. The row matching the current cause id, or the first row
     * when none is set, is marked checked and becomes the current cause id and name. The dialog
     * exists only after this runs, so the cause row does nothing
     * until then.
     */
    private void setCauseType(String result) {
        // Reads data.rows; if rows is missing, the dialog is still built with an empty list.
        JSONObject data = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                GroupEdition edition = new GroupEdition();
                // With causeId 0 the first row (i == 0) is chosen; otherwise the row whose id
                // equals causeId; if none matches, no row is checked and causeName keeps its
                // earlier value.
                if (causeId == 0 ? i == 0 : obj.getIntValue("id") == causeId) {
                    causeId = obj.getIntValue("id");
                    causeName = obj.getString("name");
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = obj.getIntValue("id");
                edition.company = obj.getString("name");
                editionlist.add(edition);

            }
        }
        // Builds a new dialog for each cause-type response, bound to the shared editionAdapter.
        builder();
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * photoList is the upload response text. Server images have Utils.getHost() removed and are
     * joined with commas, and photoList is appended. For example, two server images a and b plus
     * photoList "x" give "a,b,x"; with no server images the result is just "x", and with an empty
     * photoList just "a,b".
     */
    private void uploadData(String photoList) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        // status is the pass/no-pass choice (0 or 1), causeId the selected cause and day the raw
        // text of the day field.
        map.put("delaydatetype", "" + status);
        map.put("day", mNumberComplementPercent.getText().toString());
        map.put("type", "" + causeId);
        map.put("remark", mInputCause.getText().toString());
        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (photoList.equals("")) {
            map.put("imagepath", path);
        } else {
            map.put("imagepath", path.equals("") ? photoList : path + "," + photoList);
        }
        // flowid is added only when processId is nonzero; the switch only changes visibility, so a
        // selected flow is sent even when the switch is off.
        if (processId == 0) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=edit&projectid=" + projectId + "&designschemeitemdelay=" + cspId + "&submittype=" + isSubmitType, 20872, map, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=edit&projectid=" + projectId + "&designschemeitemdelay=" + cspId + "&submittype=" + isSubmitType + "&flowid=" + processId, 20872, map, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two radio-style rows swap the dot images and store 0 or 1 in status for
            // uploadData.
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
                if (mCauseTypeTx.getText().toString().equals("")) {
                    DialogBox.alert(this, "原因类型不能为空！");
                } else {
                    // When flows are enabled, a zero workflow count shows msgStr and a missing
                    // flow asks the user to pick one; each break leaves the switch without
                    // submitting.
                    if (isChonseFlow == 1) {
                        if (workFlowCount == 0) {
                            ToastUtils.showShortCenterToast(this, msgStr);
                            break;
                        }
                        if (processId == 0) {
                            ToastUtils.showShortToast(this, "请选择一项审批流程");
                            break;
                        }
                    }
                    if (sumbittype) {
                        isSubmitType = 1;
                        sumbittype = false;
                        // Unlike the top-bar path, any image, server URL or local, switches the
                        // loading text to the upload message.
                        if (mSelectView.getResults().size() > 0) {
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    }
                }
                break;
            case R.id.check_process_rela:
                // Type 4 matches the type used in the 357 workflow query; the choice comes back
                // under request 296 with result code 293.
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 4);
                startActivityForResult(intent, 296);
                break;
            case R.id.extension_arrows_icon:
                if (isShowNode) {
                    // Rotates the arrow around its centre; setFillAfter keeps the final angle, so
                    // the next click must start from 180 to rotate back.
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(200);
                    mArrowsIcon.startAnimation(rotateAnimation);
                    mExpandListview.setVisibility(View.GONE);
                    isShowNode = false;
                } else {
                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(200);
                    mArrowsIcon.startAnimation(rotateAnimation);
                    mExpandListview.setVisibility(View.VISIBLE);
                    isShowNode = true;
                }

                break;
            case R.id.extension_minus_button:
                // Lowers the day count with a floor of 1: "3" becomes "2", "1" shows a toast, and
                // non-numeric text shows a different toast.
                if (Utils.isInteger(mNumberComplementPercent.getText().toString())) {
                    int i = Integer.parseInt(mNumberComplementPercent.getText().toString());
                    if (i > 1) {
                        mNumberComplementPercent.setText("" + (i - 1));
                    } else {
                        ToastUtils.showShortToast(this, "当前已是最小天数！");
                    }
                } else {
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            case R.id.extension_plus_button:
                // Raises the day count with no upper limit; non-numeric text only shows a toast.
                if (Utils.isInteger(mNumberComplementPercent.getText().toString())) {
                    int i = Integer.parseInt(mNumberComplementPercent.getText().toString());
                    mNumberComplementPercent.setText("" + (i + 1));
                } else {
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            case R.id.extension_cause_type_linear:
                // the dialog is only built once the cause types have loaded
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.determine_btn:
                // Copies the name already chosen through onItemClick or setCauseType; causeId was
                // set at the same time.
                mCauseTypeTx.setText(causeName);
                if (dialog != null) {
                    dialog.dismiss();
                }
        }
    }

    /**
     * 选择框
     */
    private void builder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_activity_extension_dialog, null);
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        determineBtn = (Button) view.findViewById(R.id.determine_btn);

        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5));
        companyList.setLayoutParams(parameter);
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        diabg.setLayoutParams(params);
        companyList.setAdapter(editionAdapter);
        determineBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * Single selection: stores the tapped row's id and name, clears every check mark, then marks
     * that row; the cause text changes only when determine is pressed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        causeId = editionlist.get(position).id;
        causeName = editionlist.get(position).company;
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition entity = editionlist.get(i);
            entity.ischeck = false;
            editionlist.set(i, entity);
        }
        GroupEdition entity = editionlist.get(position);
        entity.ischeck = true;
        editionlist.set(position, entity);
        editionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new list is the remembered server URLs followed by the picker's full selection; the
        // local files shown before were passed as its initial selection, so they are replaced
        // rather than duplicated.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                ArrayList<String> mResultsFile = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    mResultsFile.add(gallPics.get(i));
                }
                for (int i = 0; i < mResults.size(); i++) {
                    mResultsFile.add(mResults.get(i));
                }
                mSelectView.setResults(mResultsFile);
            }
        } else if (requestCode == 296) {
            // Result code 293 carries the chosen flow id and name; other result codes leave the
            // current flow unchanged.
            if (resultCode == 293) {
                processId = data.getIntExtra("processId", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only toggles the flow row's visibility; processId is kept, so turning the switch off
        // does not clear the selected flow.
        if (isChecked) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            checkProcessRela.setVisibility(View.GONE);
        }
    }
}
