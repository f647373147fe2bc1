/*
 * Builds and sends a form that creates a contract for a project: a construction contract when type
 * is 1, a design contract for any other type. onCreate lays out type-specific rows in mAddLinear,
 * registers each input in hashEditView by view ID, and starts two GET requests: one fills the
 * contract code (and the house area for construction), and the other reports whether an approval
 * flow applies. Saving starts from the save button or the title-bar action. Either path checks the
 * required fields, then uploads the selected images; the upload result goes to submitData, which
 * posts the form. onSuccess and onFailure route every response by its request code, and isSubmit
 * blocks a second save until the add response or a failure clears it.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
 * 创建合同
 */
public class CreatedContractActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private int type;//1：施工合同 其他：设计合同

    private LinearLayout mAddLinear;

    /**
     * Maps a view ID to the EditText built for it; validation and submitData read every input
     * through this map rather than through findViewById.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();

    /**
     * Holds every registered input ID, including the optional ones; the save loops skip the
     * optional IDs by type instead of leaving them out of this list.
     */
    private ArrayList<Integer> intId = new ArrayList<>();//记录所有的ID，用于判断判空操作

    /**
     * Set when an upload starts and cleared only by the add response (20872) or by any failure, so
     * taps made while a save is in flight do nothing.
     */
    private boolean isSubmit;
    private int projectId;
    /**
     * The save button sets 1 and the title-bar action sets 0; after a successful add, 1 offers the
     * receivables-plan screen and 0 shows a plain closing alert.
     */
    private int isSubmitType;//0：保存；1：保存并创建收款

    private ImageSelectView mSelectView;//选择图片
    private Button mContractSaveBtn;//保存按钮
    private Switch mOpenMeasureSw;//启用审批流程开关
    private RelativeLayout checkProcessRela;//启用审批展示
    private TextView checkProcess;//启用审批名称
    private TextView momeText;
    private EditText inputContact;//说明
    /**
     * workFlowCount, msgStr and isChonseFlow come from the 355 response; processId starts from
     * that response's default flow, is replaced by the CheckProcessActivity result, and is reset
     * to 0 when the switch goes off.
     */
    private int workFlowCount;//审批流程数量
    private String msgStr;//不可设置审批的提示语句
    private int isChonseFlow;//是否可以启用审批
    private int  processId;//审批ID

    /**
     * ID given to the clickable start-date row so onClick can recognise it; the date text itself
     * sits in view 100001049.
     */
    @IdRes
    int planStartDateViewId = 100001055;
    /**
     * ID of the clickable sign-date row; the chosen date is shown in view 100001050, which both
     * save paths require to be non-empty.
     */
    @IdRes
    int signDateViewId = 100001056;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this screen in the application-wide activity list.
        SysApplication.getInstance().addActivity(this);

        mAddLinear = (LinearLayout) this.findViewById(R.id.add_linear);

        momeText = (TextView) findViewById(R.id.mome_text);

        // projectId defaults to 0 when the extra is missing and is sent in every request URL
        // below.
        projectId = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);

        setOperationContent("保存");

        // Makes sure a map exists before initConstruction or initDesign registers inputs into it.
        if (hashEditView == null) {
            hashEditView = new HashMap<>();
        }

        // The listener is attached before the 357 response calls setChecked, so that call can run
        // onCheckedChanged.
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        // Each branch picks labels, rows and endpoints; the approval check sends type=5 for
        // construction and 6 for design, the same values later passed to CheckProcessActivity.
        if (type == 1) {//施工
            momeText.setText("合同补充条款");
            setTitleContent("创建施工合同");

            initConstruction();

            // Both requests share one loading dialog; only the 357 response hides it, while the
            // 355 handler leaves it alone.
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getcccode&projectid=" + projectId, 357, this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=5&projectid=" + projectId, 355, this);
        } else {//设计
            momeText.setText("设计说明");
            setTitleContent("创建设计合同");

            initDesign();

            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getdccode&projectid=" + projectId, 357, this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=6&projectid=" + projectId, 355, this);
        }

        // Its text is sent as the memo field in submitData.
        inputContact = (EditText) findViewById(R.id.input_contact);

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Nine grid cells match the nine-image limit given to the picker below.
        mSelectView.setGridNum(9);

        // The camera tile opens the picker with the current selection preselected; the new list
        // comes back under request 732 in onActivityResult.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedContractActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Prefixing "0" lets an empty duration parse as zero: "" becomes "0" and gives 0, and "30"
        // becomes "030" and gives 30. The dialog gets the start-date view 100001049 and the
        // end-date view 100001046 along with that day count.
        if (v.getId() == planStartDateViewId) {//开工日期
            int dayNum = Integer.parseInt(hashEditView.get(100001045) != null ? "0" + hashEditView.get(100001045).getText().toString() : "0");
            ContractView.showDataTimeDialog(this, 100001049, dayNum, 100001046);//计算完工日期
        } else if (v.getId() == signDateViewId) {//签单日期
            // The sign date has no day offset and no dependent end-date view, so both extra
            // arguments are 0.
            ContractView.showDataTimeDialog(this, 100001050, 0, 0);
        } else if (v.getId() == R.id.check_process_rela) {//审批流程
            // The flow picker returns with result code 293 under request 296, and onActivityResult
            // then stores processId and the flow name.
            Intent intent = new Intent(CreatedContractActivity.this, CheckProcessActivity.class);
            intent.putExtra("projectId", projectId);
            if (type == 1)
                intent.putExtra("type", 5);
            else
                intent.putExtra("type", 6);
            startActivityForResult(intent, 296);
        } else if (v.getId() == R.id.contractsave_btn) {//保存
            // Stops at the first empty required input. For construction, the design fee
            // (100001042) and scope (100001048) may be empty; for design, the unit price
            // (100001045) may be empty. For example, an empty design fee passes, but an empty
            // total (100001041) fails.
            boolean isNull = false;
            for (int i = 0; i < intId.size(); i++) {
                String result = "";
                if (hashEditView.get(intId.get(i)) != null) {
                    result = hashEditView.get(intId.get(i)).getText().toString();
                }
                if (result.equals("")) {//判断为空的即停止循环
                    if (type == 1) {
                        if (intId.get(i) != 100001042 && intId.get(i) != 100001048) {//判断类型  施工合同设计费和承包范围不需要
                            isNull = true;
                            break;
                        }
                    } else if (intId.get(i) != 100001045) {//设计合同设计单价不需要
                        isNull = true;
                        break;
                    }
                }
            }
            // The sign date is a TextView kept outside hashEditView, so it is checked on its own
            // after the loop.
            TextView textView = (TextView) findViewById(100001050);
            String billStr = textView != null ? textView.getText().toString() : "";
            if (billStr.equals("")) {//签单日期判断
                isNull = true;
            }

            if (isNull) {
                ToastUtils.showShortToast(CreatedContractActivity.this, "必填项不能为空！");
                return;
            }

            // This path checks the visibility of the approval row, while onIntentClick checks
            // isChonseFlow and workFlowCount instead.
            if (checkProcessRela.getVisibility() == View.VISIBLE && processId == 0) {
                ToastUtils.showShortToast(CreatedContractActivity.this, "审批流程不能为空！");
                return;
            }

            // The upload runs even with an empty image list; its success (20840) is the only route
            // into submitData.
            if (!isSubmit) {
                isSubmitType = 1;
                isSubmit = true;
                if (mSelectView.getResults().size() > 0)
                    setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, CreatedContractActivity.this);
            }
        }
    }

    /**
     * 提交数据
     *
     * @param imagePath imagePath
     */
    private void submitData(String imagePath) {
        // Runs only from the 20840 success, with the upload response string as imagePath; the
        // loading text changes only when images were picked, which matches the upload step.
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        // Each missing input is sent as an empty string, so every key except imagelist is always
        // present.
        Map<String, String> params = new HashMap<>();
        params.put("code", hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");//合同编号
        params.put("totalamount", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");//总额
        // View 100001045 means the planned duration for construction but the unit price for
        // design, so the key sent depends on type.
        if (type == 1) {//施工
            params.put("designcost", hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");//设计费
            params.put("servicingdate", hashEditView.get(100001044) != null ? hashEditView.get(100001044).getText().toString() : "");//保修期限
            params.put("planday", hashEditView.get(100001045) != null ? hashEditView.get(100001045).getText().toString() : "");//计划工期

            TextView starttextView = (TextView) findViewById(100001049);
            String startStr = starttextView != null ? starttextView.getText().toString() : "";
            params.put("durationstart", startStr);//计划开工
            TextView textView = (TextView) findViewById(100001046);
            String endStr = textView != null ? textView.getText().toString() : "";
            // "---- -- --" is the placeholder shown until an end date is computed, and it is sent
            // as an empty end date.
            if (endStr.equals("---- -- --"))
                params.put("durationEnd", "");//计划完工
            else
                params.put("durationEnd", endStr);
            params.put("contractscope", hashEditView.get(100001048) != null ? hashEditView.get(100001048).getText().toString() : "");//承包范围
        } else {//设计
            params.put("price", hashEditView.get(100001045) != null ? hashEditView.get(100001045).getText().toString() : "");//设计单价
        }
        params.put("firstprice", hashEditView.get(100001043) != null ? hashEditView.get(100001043).getText().toString() : "");//首付款

        TextView textView = (TextView) findViewById(100001050);
        String billStr = textView != null ? textView.getText().toString() : "";
        params.put("billdate", billStr);//签单日期

        params.put("memo", inputContact.getText().toString());//备注
        params.put("type", type + "");//类型：1.施工合同  其他.设计合同
        // processId is 0 when no flow was chosen or the switch was turned off.
        params.put("workflowid", processId + "");//审批ID
        // imagelist is sent only when the upload returned a non-empty string.
        if (!imagePath.equals("")) {//文件路径
            params.put("imagelist", imagePath);
        }
        // The response arrives in onSuccess under 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=add&projectId=" + projectId, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The raw upload response is handed on unchanged as the image path list.
        if (code == 20840) {//图片上传成功
            submitData(result);
        } else if (code == 357) {//获取编号
            // This response hides the dialog opened in onCreate; the 355 response does not.
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                // setChecked calls onCheckedChanged only when the state actually changes. Turning
                // the switch on shows the approval row only if the 355 response has already set
                // isChonseFlow to 1, so the result depends on which response arrives first.
                if (data.getIntValue("isChonseFlow") == 0) {//0：未启用审批
                    mOpenMeasureSw.setChecked(false);
                    mContractSaveBtn.setVisibility(View.VISIBLE);
                } else {
                    mOpenMeasureSw.setChecked(true);
                    mContractSaveBtn.setVisibility(View.GONE);
                }
                // Any error while filling the code is ignored, so a missing code leaves the field
                // empty.
                try {
                    hashEditView.get(100001040).setText(data.getString("code"));//编号
                } catch (Exception x) {

                }

                // View 100001047 (house area) exists only in the construction layout, so design
                // contracts skip this step.
                if (type == 1)//施工
                    try {
                        TextView textView = (TextView) findViewById(100001047);
                        textView.setText(data.getString("area"));//面积
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            } else {
                // A non-200 result still shows the server message and, for construction, still
                // fills the area from data.
                ToastUtils.showShortCenterToast(CreatedContractActivity.this, jsonObject.getString("msg"));
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                if (type == 1)//施工
                    try {
                        TextView textView = (TextView) findViewById(100001047);
                        textView.setText(data.getString("area"));//面积
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        } else if (code == 20872) {//添加合同
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Tells other screens that a contract was added, through a broadcast and a bus
                // event.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                EventBus.getDefault().post("ContractManagement");
                // Only the save-button path (isSubmitType 1) offers the next step: the alert's
                // intent carries the new contract id and the entered total to the receivables-plan
                // screen.
                if (isSubmitType == 1) {
                    Intent intent = new Intent(this, CreatedReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", jsonObject.getIntValue("id"));
                    intent.putExtra("type", type);//类型：1.施工合同  其他.设计合同
                    intent.putExtra("totalAmount", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");//合同总金额
                    DialogBox.alertIntent(this, jsonObject.getString("msg"), intent);
                } else {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 355) {//判断该项目是否开启审批流程
            // isEnable controls whether the approval row is shown, and workFlowId and workFlowName
            // preselect a default flow; a status of 500 shows the server message instead.
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                if (isChonseFlow == 1)
                    checkProcessRela.setVisibility(View.VISIBLE);
                else
                    checkProcessRela.setVisibility(View.GONE);

                processId = data.getIntValue("workFlowId");
                checkProcess.setText(data.getString("workFlowName"));
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failure, including the 357 or 355 requests, clears isSubmit and the dialog so a save
        // can be retried; only the image upload gets its own message.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {//图片上传失败
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else
            Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdcontract_activity);
    }

    @Override
    protected String setTitleString() {
        return "新建合同";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Runs from the "保存" title action set in onCreate and repeats the save button's field
        // checks.
        boolean isNull = false;
        for (int i = 0; i < intId.size(); i++) {
            String result = "";
            if (hashEditView.get(intId.get(i)) != null) {
                result = hashEditView.get(intId.get(i)).getText().toString();
            }
            if (result.equals("")) {//判断为空的即停止循环
                if (type == 1) {
                    if (intId.get(i) != 100001042 && intId.get(i) != 100001048) {//判断类型  施工合同设计费和承包范围不需要
                        isNull = true;
                        break;
                    }
                } else if (intId.get(i) != 100001045) {//设计合同设计单价不需要
                    isNull = true;
                    break;
                }
            }
        }
        TextView textView = (TextView) findViewById(100001050);
        String billStr = textView != null ? textView.getText().toString() : "";
        if (billStr.equals("")) {//签单日期判断
            isNull = true;
        }

        if (isNull) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
        } else if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(this, msgStr);
        } else if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(this, "请选择一项审批流程");
        } else if (!isSubmit) {
            isSubmitType = 0;
            isSubmit = true;
            if (mSelectView.getResults().size() > 0)
                setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, CreatedContractActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result replaces the whole selection, so images removed in the picker are
        // dropped here as well.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        } else if (requestCode == 296) {
            // Any result code other than 293 keeps the previous flow choice.
            if (resultCode == 293) {
                processId = data.getIntExtra("processId", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * 初始化施工合同view
     */
    private void initConstruction() {
        // Lists the construction inputs checked on save; the design fee and scope are listed but
        // exempted inside the save loops.
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);
        intId.add(100001043);
        intId.add(100001044);
        intId.add(100001045);
        intId.add(100001048);

        // Every row is followed by a thin divider, so dividers and rows alternate in mAddLinear.
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同总价", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 设计费", "请输入金额", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The first payment is preset to "0" right after its row is added, so it passes the empty
        // check unless the user clears it.
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 施工首付款", "请输入金额", 1, 1, hashEditView));
        ((TextView) findViewById(100001043)).setText("0");
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001044, " 保修期限", "请输入月数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The planned duration uses the local getSingleInputGroup, which adds the focus listener
        // that recomputes the end date.
        mAddLinear.addView(getSingleInputGroup(this, 100001045, " 计划工期", "请输入天数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The clickable row uses planStartDateViewId, and its date text uses 100001049, which the
        // focus listener and submitData read.
        mAddLinear.addView(ContractView.getChoiceGroup(this, planStartDateViewId, 100001049, ViewUtils.getDrawView(CreatedContractActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 计划开工", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The end date is display-only; it keeps its placeholder until a start date and a duration
        // greater than zero produce a value.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500020, 100001046, null, " 计划完工", "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, signDateViewId, 100001050, ViewUtils.getDrawView(CreatedContractActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The area starts from the projectAreaStr extra or a placeholder, and the construction
        // branch of the 357 response overwrites it.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047, null, " 房屋面积", getIntent().getStringExtra("projectAreaStr") != null ? getIntent().getStringExtra("projectAreaStr") : "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001048, " 承包范围", "请输入内容", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }

    /**
     * 初始化设计合同view
     */
    private void initDesign() {
        // The design inputs checked on save; the unit price (100001045) is exempted in the loops.
        // The design layout has no duration or date rows apart from the sign date.
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001043);
        intId.add(100001045);
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 总金额", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, signDateViewId, 100001050, ViewUtils.getDrawView(CreatedContractActivity.this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 首付款", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001045, " 设计单价", "请输入单价，单位：元/m²", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }

    /**
     * 输入框
     *
     * @param mContext      mContext
     * @param editId        editId
     * @param title         title
     * @param hint          hint
     * @param line          line
     * @param isXing        isXing
     * @param hashEditView hashEditView
     * @return RelativeLayout
     */
    private RelativeLayout getSingleInputGroup(Activity mContext, int editId, String title, String hint, int line, int isXing, HashMap<Integer, EditText> hashEditView) {
        // Builds one row: a star, a label at a quarter of the UI width, and an EditText at three
        // quarters. The row is registered in the map passed in, which shadows the field of the
        // same name.
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each row reuses IDs 100000048 and 100000049, which is workable because RIGHT_OF rules
        // resolve only among children of the same RelativeLayout.
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // A required row shows a coloured star; an optional row keeps a transparent star so the
        // labels still line up.
        if (isXing == 1)//是否为必填项
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, "*"), xlableParams);
        else
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, "*"), xlableParams);
        layout.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);

        EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, hint, line);
        if (hashEditView != null) {
            hashEditView.put(editId, edit);
        }
        // Digits only, so the Integer.parseInt calls on the duration get numeric text.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);

        //失去焦点时计算完工日期
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves, the end date is recomputed if the duration is above 0 and a
                // start date is set. For example, a start on the 25th of a 30-day month with a
                // duration of 10 lands on the 5th of the next month.
                if (!hasFocus) {
                    TextView timetv = (TextView) findViewById(100001049);
                    if (Integer.parseInt(hashEditView.get(100001045) != null ? "0" + hashEditView.get(100001045).getText().toString() : "0") > 0 && timetv.getText().length() > 0) {
                        TextView dateTv = (TextView) findViewById(100001046);
                        dateTv.setText(getDateStr(timetv.getText().toString(), Integer.parseInt(hashEditView.get(100001045) != null ? "0" + hashEditView.get(100001045).getText().toString() : "0")));
                    }
                }
            }
        });

        layout.addView(edit, contentParams);
        // 15dp of padding on every side of the row.
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return layout;
    }

    /**
     * 计算日期
     * @param day day
     * @param dayAddNum dayAddNum
     * @return str
     */
    public static String getDateStr(String day, long dayAddNum) {
        // Parses a yyyy-MM-dd string, works in whole seconds, adds 86400 seconds per day, and
        // formats the result back in the same pattern. For example, a dayAddNum of 2 adds 172800
        // seconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Dividing by 1000 and multiplying back drops any millisecond part before the days are
        // added.
        long Time = (nowDate.getTime() / 1000) + 60 * 60 * 24 * dayAddNum;
        Date newDate2 = new Date();
        newDate2.setTime(Time * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateOk = simpleDateFormat.format(newDate2);
        return dateOk;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//启用审批
        // Turning the switch off drops the chosen flow and hides the row. Turning it back on shows
        // the row again when the project requires approval, so a flow can be chosen.
        if (!isChecked) {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        } else if (isChonseFlow == 1) {
            checkProcessRela.setVisibility(View.VISIBLE);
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

        // Clearing and nulling the map releases its EditText references once the screen is
        // destroyed.
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }
}
