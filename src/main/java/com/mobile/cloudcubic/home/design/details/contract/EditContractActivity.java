/*
 * Edits an existing construction contract (type 1) or design contract (any other type) and saves
 * it back to the server. onCreate builds the form in code for the chosen type and requests the
 * contract detail (request 357). A successful detail response fills the fields and images, then
 * asks for the workflow settings (request 355). Saving starts from onIntentClick or the save
 * button: both validate, upload newly picked local images (request 20840), and then submitData
 * posts the edit (request 20872). The handlers share several fields: hashEditView maps field view
 * ids to their EditTexts, intId lists the required ids, isSubmit blocks a second submit while one
 * is running, and processId holds the chosen approval workflow.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Handles its own view clicks and the workflow switch, and gets every network result through
 * onSuccess/onFailure, which tell requests apart by their integer code.
 */
public class EditContractActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RelativeLayout checkProcessRela;
    private LinearLayout mAddLinear;
    private ImageSelectView mSelectView;
    private TextView checkProcess;
    private Switch mOpenMeasureSw;
    private EditText inputContact;
    private Button mContractSaveBtn;
    private TextView momeText;
    private int type;
    private int projectId;
    private int id;
    /**
     * Keyed by the view id passed to each input builder; the ContractView builders and the local
     * getSingleInputGroup both register their EditText here, and ContractBind, the validators and
     * submitData all read values back by those ids.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    /**
     * Ids of the fields checked for emptiness on save, filled by initConstruction or initDesign;
     * each validator still exempts one id per contract type.
     */
    private ArrayList<Integer> intId = new ArrayList<Integer>();
    /**
     * Set when the upload step starts and cleared by the edit response or any failure, so a second
     * tap does nothing while a save is in flight.
     */
    private boolean isSubmit;
    /**
     * 1 when saving came from the save button, which leads on to the receivables-plan screen on
     * success; 0 when it came from onIntentClick, which just closes with a message.
     */
    private int isSubmitType;
    /**
     * 0 means no workflow chosen; set from the contract detail, from the server default in
     * response 355, or from CheckProcessActivity, and reset when the switch is turned off.
     */
    private int processId;
    /**
     * Both come from response 355; onIntentClick uses them to refuse saving when approval is
     * enabled but no workflow exists or none is chosen.
     */
    private int isChonseFlow,workFlowCount;
    private String msgStr;
    /**
     * Holds the images already on the server (domain URLs), kept apart so that newly picked local
     * files can be appended after them.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    /**
     * Id of the clickable start-date row; it is handed to ContractView.getChoiceGroup and matched
     * again in onClick.
     */
    @IdRes
    int planStartDateViewId = 100001055;
    /**
     * Id of the clickable sign-date row, used in both forms and matched in onClick.
     */
    @IdRes
    int billDateViewId = 100001056;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The form rows are added to this container by initConstruction or initDesign, so it must
        // be found before those calls.
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        // Missing extras default to 0 and are sent as such in the detail and edit URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        setOperationContent("保存");
        // The type picks which form is built, which fields are required and which keys submitData
        // sends.
        if (type == 1) {
            momeText.setText("合同补充条款");
            setTitleContent("编辑施工合同");
            initConstruction();
        } else {
            momeText.setText("设计说明");
            setTitleContent("编辑设计合同");
            initDesign();
        }
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        // Only turning the switch off has an effect (see onCheckedChanged); response 357 sets its
        // state from the contract.
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        inputContact = (EditText) findViewById(R.id.input_contact);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        // The save button starts hidden and nothing in this class shows it again.
        mContractSaveBtn.setVisibility(View.GONE);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Caps the grid at 9 images, matching the picker limit of 9 minus the remote images below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images into remote URLs (counted and kept in gallPics) and
                // local paths (preselected in the picker); with 3 remote images the picker allows
                // 9 - 3 = 6, and its result later replaces the local part.
                int pathSum = 0;
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditContractActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // Request code 0x2DC is matched in onActivityResult to merge the picked files
                // after gallPics.
                startActivityForResult(intent, 0x2DC);
            }
        });
        setLoadingDiaLog(true);
        // Request 357 loads the contract; its success handler binds the fields and then chains the
        // workflow request 355.
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + type, 357, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == planStartDateViewId) {
            // Prefixing "0" lets an empty field parse as 0: "" becomes "0", and "30" becomes
            // "030", which is 30; a missing field uses the literal "0".
            int dayNum = Integer.parseInt(hashEditView.get(100001045) != null ? 0 + hashEditView.get(100001045).getText().toString() : 0 + "");
            // Passes the start-date text id, the planned day count and the completion-date text id
            // to the shared date dialog.
            ContractView.showDataTimeDialog(this, 100001049, dayNum, 100001046);
        } else if (view.getId() == billDateViewId) {
            ContractView.showDataTimeDialog(this, 100001050, 0, 0);
        } else if (view.getId() == R.id.check_process_rela) {
            Intent intent = new Intent(this, CheckProcessActivity.class);
            intent.putExtra("projectId", projectId);
            // CheckProcessActivity gets workflow type 5 for construction contracts and 6 for
            // design contracts, the same values used by request 355.
            if(type==1)
                intent.putExtra("type", 5);
            else
                intent.putExtra("type", 6);
            startActivityForResult(intent, 0x128);
        } else if (view.getId() == R.id.contractsave_btn) {
            // Any empty required field fails validation, except contract scope (100001048) for
            // construction and design unit price (100001045) for design; the loop stops at the
            // first failure.
            boolean isNull = false;
            for (int i = 0; i < intId.size(); i++) {
                String result = "";
                if (hashEditView.get(intId.get(i)) != null) {
                    result = hashEditView.get(intId.get(i)).getText().toString();
                }
                if (result.equals("")) {
                    if (type == 1) {
                        if (intId.get(i) != 100001048) {
                            isNull = true;
                            break;
                        }
                    } else {
                        if (intId.get(i) != 100001045) {//设计合同除开设计单价
                            isNull = true;
                            break;
                        }
                    }
                }
            }
            // The sign date is a TextView outside hashEditView, so it is checked separately; an
            // empty text also fails.
            TextView textView = (TextView) findViewById(100001050);
            String textStr = textView != null ? textView.getText().toString() : "";//签单日期不能为空
            if (textStr.equals(""))
                isNull = true;
            if (isNull) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
            } else if (checkProcessRela.getVisibility() == View.VISIBLE && processId == 0) {
                ToastUtils.showShortToast(this, "审批流程不能为空！");
            } else if (!isSubmit) {
                isSubmitType = 1;
                isSubmit = true;
                ArrayList<String> filePath = new ArrayList<String>();
                // Only local paths are uploaded; remote URLs are already on the server and are
                // re-sent as paths by submitData.
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        String path = mSelectView.getResults().get(i);
                        filePath.add(path);
                    }
                }
                if (filePath.size() > 0)
                    setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                // The upload runs even with an empty list; its success result string is what
                // submitData receives as the new image paths.
                _Volley().volleyUpload(filePath, 20840, this);
            }
        }
    }

    //提交数据
    private void submitData(String imagePath) {
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<String, String>();
        // Every field falls back to an empty string when its view is not registered for the
        // current contract type.
        params.put("code", hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");
        params.put("totalamount", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
        if (type == 1) {
            params.put("designcost", hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");//设计费
            params.put("servicingdate", hashEditView.get(100001044) != null ? hashEditView.get(100001044).getText().toString() : "");//保修期限
            params.put("planday", hashEditView.get(100001045) != null ? hashEditView.get(100001045).getText().toString() : "");//计划工期
            TextView starttextView = (TextView) findViewById(100001049);
            params.put("durationstart", starttextView != null ? starttextView.getText().toString() : "");
            TextView textView = (TextView) findViewById(100001046);
            String endTime = textView != null ? textView.getText().toString() : "";
            // The completion-date row starts with the placeholder "---- -- --" from
            // initConstruction, so an untouched date is sent as empty.
            if (endTime.equals("---- -- --"))
                params.put("durationEnd", "");
            else
                params.put("durationEnd", endTime);//计划完工

            params.put("contractscope", hashEditView.get(100001048) != null ? hashEditView.get(100001048).getText().toString() : "");//承包范围
        } else {
            // For design contracts id 100001045 is the unit-price field, while for construction
            // the same id holds the planned day count.
            params.put("price", hashEditView.get(100001045) != null ? hashEditView.get(100001045).getText().toString() : "");
        }
        params.put("firstprice", hashEditView.get(100001043) != null ? hashEditView.get(100001043).getText().toString() : "");//首付款

        TextView textView = (TextView) findViewById(100001050);
        params.put("billdate", textView != null ? textView.getText().toString() : "");//签单日期
        params.put("memo", inputContact.getText().toString());//补充条款
        params.put("type", "" + type);
        params.put("workflowid", processId + "");//流程id
        // Builds a comma list of remote images with the host removed, e.g. two remote URLs give
        // "x,y" after stripping, before new uploads are appended.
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
        if (imagePath.equals("")) {
            params.put("imagelist", path);
        } else {
            // Appends the uploaded paths, adding a comma only when remote paths exist, e.g. "x,y"
            // plus "z" gives "x,y,z", and "" plus "z" gives "z".
            path += (path.equals("") ? "" : ",") + imagePath;
            params.put("imagelist", path);
        }

        // Request 20872 is handled in onSuccess, which clears isSubmit and reports the result.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=edit" + "&projectId=" + projectId + "&id=" + id, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Upload success moves straight on to the edit POST; the loading dialog stays open until
        // request 20872 answers.
        if (code == 20840) {
            submitData(result);
        } else if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsondata = JSON.parseObject(jsonObject.getString("data"));
                // If this turns the switch off, onCheckedChanged clears processId; ContractBind
                // runs afterwards and restores it from myWorkFlowId, so the order matters.
                if (jsondata.getIntValue("isChonseFlow") == 0){
                    mOpenMeasureSw.setChecked(false);
                } else{
                    mOpenMeasureSw.setChecked(true);
                }
                // ContractBind reparses the whole response rather than reusing jsondata.
                ContractBind(result);
                // Each row's relative path becomes a full URL in gallPics, so the camera handler
                // later treats these images as remote.
                JSONArray imgpaths = JSON.parseArray(jsondata.getString("rows"));
                if (imgpaths != null) {
                    for (int j = 0; j < imgpaths.size(); j++) {
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
                // Requested only after the bind, so processId already holds the contract's
                // workflow when response 355 arrives.
                if(type==1)
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=5&projectid=" + projectId, 355, this);
                else
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=6&projectid=" + projectId, 355, this);
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Notifies other screens through both a broadcast and an EventBus event so they
                // reload the contract.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                EventBus.getDefault().post("ContractManagement");
                if (isSubmitType == 1) {
                    // For a save-button submit, the receivables-plan screen is opened after the
                    // alert, using the id returned by the server and the current total amount.
                    Intent intent = new Intent(this, CreatedReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", jsonObject.getIntValue("id"));
                    intent.putExtra("type",type);
                    intent.putExtra("totalAmount", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
                    DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
                } else {
                    BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                // isEnable decides whether the approval row is shown at all.
                isChonseFlow = data.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // The server's default workflow is used only when none is set yet, so a workflow
                // from the contract or from the user's pick is kept.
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
    public void onFailure(Object error, int code) {
        // Any failure, including failures of the load requests, clears the submit guard and closes
        // the loading dialog.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdcontract_activity);
    }

    @Override
    protected String setTitleString() {
        // Base title text; onCreate sets the shown title per contract type with setTitleContent.
        return "新建合同";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Same required-field rules as the save button: scope is exempt for construction and unit
        // price for design, and the sign date is required.
        boolean isNull = false;
        for (int i = 0; i < intId.size(); i++) {
            String result = "";
            if (hashEditView.get(intId.get(i)) != null) {
                result = hashEditView.get(intId.get(i)).getText().toString();
            }
            if (result.equals("")) {
                if (type == 1) {
                    if (intId.get(i) != 100001048) {
                        isNull = true;
                        break;
                    }
                } else {
                    if (intId.get(i) != 100001045) {//设计合同除开设计单价
                        isNull = true;
                        break;
                    }
                }
            }
        }
        TextView textView = (TextView) findViewById(100001050);
        String textStr = textView != null ? textView.getText().toString() : "";//签单日期不能为空
        if (textStr.equals(""))
            isNull = true;
        if (isNull) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
        } else if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(this, msgStr);
        } else if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(this, "请选择一项审批流程");
        } else if (!isSubmit) {
            // Type 0 makes the edit success path close the screen with a message instead of
            // opening the receivables plan.
            isSubmitType = 0;
            isSubmit = true;
            ArrayList<String> filePath = new ArrayList<String>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    String path = mSelectView.getResults().get(i);
                    filePath.add(path);
                }
            }
            if (filePath.size() > 0)
                setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(filePath, 20840, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x2DC) {
            // Get the result list of select image paths
            if (resultCode == RESULT_OK) {
                // The picker returns the full selection, which was seeded with the previous local
                // paths, so rebuilding as gallPics followed by mResults avoids duplicating local
                // files.
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                ArrayList<String> mResultsFile = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    mResultsFile.add(gallPics.get(i));
                }
                for (int i = 0; i < mResults.size(); i++) {
                    mResultsFile.add(mResults.get(i));
                }
                mSelectView.setResults(mResultsFile);
            }
        } else if (requestCode == 0x128 && resultCode == 0x125) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }

    /**
     * 施工合同表单
     */
    private void initConstruction() {
        // Every id here is required on save except 100001048, which both validators skip.
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);
        intId.add(100001043);
        intId.add(100001044);
        intId.add(100001045);
        intId.add(100001048);
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同总价", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 设计费", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 施工首付款", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001044, " 保修期限", "请输入月数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Uses the local builder rather than ContractView's, so leaving this field recomputes the
        // completion date.
        mAddLinear.addView(getSingleInputGroup(this, 100001045, " 计划工期", "请输入天数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, planStartDateViewId, 100001049, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 计划开工", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Read-only completion date, set by the focus listener or the date dialog; its placeholder
        // is mapped to empty in submitData.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500020, 100001046, null, " 计划完工", "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, billDateViewId, 100001050, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Shows the area passed by the caller, or a placeholder; ContractBind then overwrites it
        // with the server's area.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047, null, " 房屋面积", getIntent().getStringExtra("projectAreaStr") != null ? getIntent().getStringExtra("projectAreaStr") : "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The argument 0 leaves the star off, matching the validators' exemption for this field.
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001048, " 承包范围", "请输入内容", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }

    /**
     * 设计合同表单
     */
    private void initDesign() {
        // The sign date is not listed here; the validators check it separately by view id.
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001043);
        intId.add(100001045);
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 总金额", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, billDateViewId, 100001050, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 首付款", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The argument 0 leaves the star off, matching the design-contract exemption for unit
        // price.
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001045, " 设计单价", "请输入单价，单位：元/m²", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }

    //绑定合同数据
    private void ContractBind(String data) {
        JSONObject jsonresult = JSON.parseObject(data);
        JSONObject jsondata = JSON.parseObject(jsonresult.getString("data"));
        if (type == 1) {
            hashEditView.get(100001040).setText(jsondata.getString("clientContractCode"));
            hashEditView.get(100001041).setText(jsondata.getString("totalAmount"));
            hashEditView.get(100001042).setText(jsondata.getString("designCost"));
            hashEditView.get(100001043).setText(jsondata.getString("firstPrice"));
            hashEditView.get(100001044).setText(jsondata.getString("servicingDate"));
            hashEditView.get(100001045).setText(jsondata.getString("planDay"));
            TextView startTimeTv = (TextView) findViewById(100001049);
            startTimeTv.setText(jsondata.getString("durationStart"));
            TextView endTimeTv = (TextView) findViewById(100001046);
            endTimeTv.setText(jsondata.getString("durationEnd"));
            TextView dateTv = (TextView) findViewById(100001050);
            dateTv.setText(jsondata.getString("billDate"));
            TextView areaTv = (TextView) findViewById(100001047);
            areaTv.setText(jsondata.getString("area"));
            hashEditView.get(100001048).setText(jsondata.getString("contractScope"));
            inputContact.setText(jsondata.getString("memo"));
        } else {
            hashEditView.get(100001040).setText(jsondata.getString("clientContractCode"));
            hashEditView.get(100001041).setText(jsondata.getString("totalAmount"));
            hashEditView.get(100001043).setText(jsondata.getString("firstPrice"));
            hashEditView.get(100001045).setText(jsondata.getString("price"));
            TextView dateTv = (TextView) findViewById(100001050);
            dateTv.setText(jsondata.getString("billDate"));
            inputContact.setText(jsondata.getString("memo"));
        }
        // Sets processId from the contract itself; response 355 keeps it unless it is 0.
        processId = jsondata.getIntValue("myWorkFlowId");
        checkProcess.setText(jsondata.getString("nodeName"));
    }

    //计划工期输入框，失去焦点时按开工日期计算计划完工日期
    private RelativeLayout getSingleInputGroup(Activity mContext, @IdRes int editId, String title, String hint, int line, int isXing, HashMap<Integer, EditText> hashEditView) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title sits to the right of the star view id, and the edit to the right of the title
        // id, so these ids tie the three views together.
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isXing == 1) {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, -1, -2, "*"), xlableParams);
        } else {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, -1, -2, "*"), xlableParams);
        }
        layout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, hint, line);
        // Registering the edit lets the validators, ContractBind and submitData find it by editId.
        if (hashEditView != null)
            hashEditView.put(editId, edit);
        // Restricts input to digits, which keeps the later Integer.parseInt on this field to plain
        // numbers.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the field with a positive day count and a start date set, the
                // completion date becomes start plus days; e.g. 2017-01-01 plus 30 gives
                // 2017-01-31.
                if(!hasFocus){
                    TextView timetv = (TextView) findViewById(100001049);
                    // Reads field 100001045 from the map rather than the edit itself, so the
                    // listener is tied to the planned-duration field.
                    if (Integer.parseInt(hashEditView.get(100001045) != null ? 0 + hashEditView.get(100001045).getText().toString() : 0 + "") > 0 && timetv.getText().length() > 0) {
                        TextView dateTv = (TextView) findViewById(100001046);
                        dateTv.setText(getDateStr(timetv.getText().toString(), Integer.parseInt(hashEditView.get(100001045) != null ? 0 + hashEditView.get(100001045).getText().toString() : 0 + "")));
                    }
                }
            }
        });
        layout.addView(edit, contentParams);
        layout.setPadding(ViewUtils.dip2px(mContext, 15.0F), ViewUtils.dip2px(mContext, 15.0F), ViewUtils.dip2px(mContext, 15.0F), ViewUtils.dip2px(mContext, 15.0F));
        return layout;
    }

    /**
     * 得到指定日期前(后)的日期
     *
     * @param day       指定日期 如：2017-01-01
     * @param dayAddNum 需要添加的天数，如果是向前的天数，使用“-”表示，如-10
     */
    public static String getDateStr(String day, long dayAddNum) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Adds whole days as milliseconds (days × 86,400,000) in long arithmetic, then formats the
        // result back as yyyy-MM-dd; a negative count moves the date back.
        Date newDate2 = new Date(nowDate.getTime() + dayAddNum * 60 * 60 * 1000 * 24);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateOk = simpleDateFormat.format(newDate2);
        return dateOk;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only switching off acts: it drops the chosen workflow and hides the row, so validation
        // no longer asks for one; switching on does not show the row again here.
        if (!b) {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Iterator<Map.Entry<Integer, EditText>> iter = hashEditView.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, EditText> entry = iter.next();
            EditText value = entry.getValue();
        }
        // Clears the map so it no longer holds references to the form's EditTexts after the
        // activity is destroyed.
        if(hashEditView!=null){
            hashEditView.clear();
            hashEditView = null;
        }
    }
}
