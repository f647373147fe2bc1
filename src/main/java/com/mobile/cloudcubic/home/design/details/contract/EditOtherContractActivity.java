/*
 * Loads one existing "other" contract (type 3) for a project, fills a form built at runtime, lets
 * the user edit it and posts it back. onCreate builds the rows through initConstruction and
 * requests the detail (code 357). onSuccess binds that reply through ContractBind and then asks
 * for the approval-flow settings (code 355). Saving goes through onIntentClick, or onClick on the
 * save-and-submit button: required fields are checked, local images are uploaded (20840), then
 * submitData posts the edit (20872). An optional submit (732) follows the edit. The handlers share
 * hashEditView, supplierId, contractTypeId, processId and the isSubmit guard.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 功能描述: 设计端合同管理->其它合同编辑页面
 */
public class EditOtherContractActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Both ids come from the launching Intent and default to 0 when the extra is absent; every
     * request URL is built from them.
     */
    private int projectId;
    private int id;
    private LinearLayout mAddLinear;
    /**
     * Maps a view id to the EditText that ContractView registers for it in initConstruction.
     * Validation, ContractBind and submitData read it, and onDestroy empties it and sets it to
     * null.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    private TextView momeText;//合同说明
    /**
     * Ids of the required text inputs; both save paths fail validation on the first one that is
     * missing or empty.
     */
    private ArrayList<Integer> intId = new ArrayList<Integer>();
    private EditText inputContact;//合同说明输入框
    private Button mContractSaveBtn;
    private ImageSelectView mSelectView;//图片列表
    private Switch mOpenMeasureSw;
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;  //选择审批流程
    /**
     * Set from the 355 reply; when flows are enabled and this is 0, onIntentClick refuses to save
     * and shows msgStr instead.
     */
    private int workFlowCount;  //审批流数量
    private String msgStr;
    /**
     * Copied from the 355 reply's isEnable; 1 shows the flow row, and onCheckedChanged uses it to
     * decide whether turning the switch on shows the row.
     */
    private int isChonseFlow = 0;  //是否启用审批流
    /**
     * 0 means no flow is chosen. It is filled from the detail's myWorkFlowId, from the 355 default
     * when still 0, or from the picker result, and it is reset to 0 when the switch is turned off.
     */
    private int processId = 0;     //审批流ID
    /**
     * 1-based position in the type dialog list: 1 preselects index 0 ("劳务合同") and 3 preselects
     * "其它合同".
     */
    private int contractTypeId = 1;
    /**
     * 0 counts as "no supplier" and makes both save paths reject the form.
     */
    private int supplierId;//商家id
    /**
     * Holds the image URLs already on the server. It is filled from the detail rows and rebuilt
     * each time the camera tile is tapped, so picker results can be appended after it.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * Set when an upload starts and cleared by the 20872 reply or onFailure; while it is true,
     * further save taps are ignored.
     */
    private boolean isSubmit;
    /**
     * onSuccess reads this for the 20872 reply to decide whether to send the submit request or
     * only show the result dialog.
     */
    private int isSubmitType;//0  直接保存 ，1 保存并提交审核
    /**
     * These values are assigned as view ids to the dynamic rows (setId in getChoiceGroup) and
     * matched in onClick.
     */
    @IdRes
    int contractTypeRelaId = 100001055;
    @IdRes
    int supplierRelaId = 100001056;
    @IdRes
    int measureDateRelaId = 100001057;
    @IdRes
    int installDateRelaId = 100001058;
    @IdRes
    int deliveryDateRelaId = 100001059;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        setOperationContent("保存");
        momeText.setText("合同说明");
        setTitleContent("编辑其它合同");

        //初始化 布局
        initConstruction();

        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        inputContact = (EditText) findViewById(R.id.input_contact);

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setText("保存并提交");
        mContractSaveBtn.setOnClickListener(this);
        // Nothing in this class sets the button back to visible, so the title action's
        // onIntentClick is the save path that is normally reachable.
        mContractSaveBtn.setVisibility(View.GONE);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Nine is also the total that the camera click below divides between server images and new
        // picks.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<String>();
                int pathSum = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditOtherContractActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // The reply comes back to onActivityResult under request code 732.
                startActivityForResult(intent, 732);
            }
        });

        // The dialog stays up until the 357 reply or onFailure dismisses it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(//合同 获取编辑页面数据详情
                "/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=3", 357, this);
    }

    @Override
    public void onClick(View v) {
        // Dynamic rows have no R.id, so they are told apart by the ids that getChoiceGroup and
        // ContractView.getChoiceGroup assigned to them.
        if (v.getId() == contractTypeRelaId) {
            showSingleChoiceDialog(new String[]{"劳务合同", "分包合同", "其它合同"}); // 合同类型选择
        } else if (v.getId() == supplierRelaId) {
            // ChoiseBusinessActivity must answer with result code 1848 for the choice to be
            // applied in onActivityResult.
            Intent intent = new Intent(EditOtherContractActivity.this, ChoiseBusinessActivity.class);
            intent.putExtra("projectId", projectId);
            startActivityForResult(intent, 1589);
        } else if (v.getId() == measureDateRelaId) {
            // Passes the id of the measurement date text view; submitData reads the date back from
            // that same id (100001048), as the next two branches do for 100001049 and 100001050.
            ContractView.showDataTimeDialog(this, 100001048, 0, 0);
        } else if (v.getId() == installDateRelaId) {
            ContractView.showDataTimeDialog(this, 100001049, 0, 0);
        } else if (v.getId() == deliveryDateRelaId) {
            ContractView.showDataTimeDialog(this, 100001050, 0, 0);
        } else if (v.getId() == R.id.check_process_rela) {                   //选取审批流
            Intent intent = new Intent(this, CheckProcessActivity.class);
            intent.putExtra("projectId", projectId);
            // Type 7 is the same type the 355 flow-settings request uses, so the picker and the
            // settings refer to the same kind of flow.
            intent.putExtra("type", 7);
            startActivityForResult(intent, 296);
        } else if (v.getId() == R.id.contractsave_btn) {                     //保存并提交审核
            // Same required-field check as onIntentClick: any empty registered input, or a
            // supplierId of 0, stops the save.
            boolean isNull = false;
            for (int i = 0; i < intId.size(); i++) {
                String result = "";
                if (hashEditView.get(intId.get(i)) != null) {
                    result = hashEditView.get(intId.get(i)).getText().toString();
                }
                if (result.equals("")) {
                    isNull = true;
                    break;
                }
            }

            if (supplierId == 0) {
                isNull = true;
            }

            if (isNull) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
                return;
            }

            // This path requires a flow whenever the flow row is visible; it does not consult
            // isChonseFlow or workFlowCount as onIntentClick does.
            if ((checkProcessRela.getVisibility() == View.VISIBLE) && (processId == 0)) {
                ToastUtils.showShortToast(this, "审批流程不能为空！");
                return;
            }

            // Guard against double taps while an upload or edit request is still running.
            if (!isSubmit) {
                isSubmitType = 1;
                isSubmit = true;
                // Only local paths (those Utils.mIncluteDomainUrl rejects) are uploaded; server
                // images are resent as paths by submitData.
                ArrayList<String> filePath = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        String path = mSelectView.getResults().get(i);
                        filePath.add(path);
                    }
                }

                if (filePath.size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // The upload result string is passed to submitData as imagePath when the 20840
                // reply arrives.
                _Volley().volleyUpload(filePath, 20840, this);  //先上传图片
            }
        }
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
    protected void onIntentClick(View v) {   //点击 保存
        // Checks run in order: required fields and supplier, then enabled flows with none
        // configured (shows the server's msgStr), then enabled flows with none chosen. Example:
        // isChonseFlow 1 with workFlowCount 0 stops at the second check and nothing is uploaded.
        boolean isNull = false;
        for (int i = 0; i < intId.size(); i++) {
            String result = "";
            if (hashEditView.get(intId.get(i)) != null) {
                result = hashEditView.get(intId.get(i)).getText().toString();
            }
            if (result.equals("")) {
                isNull = true;
                break;
            }
        }

        if (supplierId == 0) {
            isNull = true;
        }

        if (isNull) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
        } else if ((isChonseFlow == 1) && (workFlowCount == 0)) {   //选择审批流程，但审批流程不存在
            ToastUtils.showShortCenterToast(this, msgStr);
        } else if ((isChonseFlow == 1) && (processId == 0)) {
            ToastUtils.showShortToast(this, "请选择一项审批流程");
        } else {
            if (!isSubmit) {
                // 0 means the 20872 reply only shows its message and sends no submit request.
                isSubmitType = 0;
                isSubmit = true;
                ArrayList<String> filePath = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        String path = mSelectView.getResults().get(i);
                        filePath.add(path);
                    }
                }

                if (filePath.size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(filePath, 20840, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns only local selections, so the list is rebuilt with the server images
        // first and the new picks after them. Example: gallPics [A, B] and picked [c] give [A, B,
        // c].
        if (requestCode == 732) {   //相册
            if (resultCode == RESULT_OK) {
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
        } else if ((requestCode == 1589) && (resultCode == 1848)) {  //商家选择
            // 100002053 is the value text of the supplier row built in initConstruction.
            TextView textView = (TextView) findViewById(100002053);
            textView.setText(data.getStringExtra("name"));
            supplierId = data.getIntExtra("id", 0);
        } else if ((requestCode == 296) && (resultCode == 293)) {    //流程选取
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }

    /**
     * 得到 动态布局的内容
     */
    private void initConstruction() {
        // The three required inputs, in the order validation checks them.
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);

        // hashEditView is passed so the helper can register the EditText under this id for later
        // lookups.
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(getChoiceGroup(this, contractTypeRelaId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner),
                " 合同类型", "请选择类型", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The row is already attached to mAddLinear, which is in the content view, so findViewById
        // can find its value text immediately.
        TextView textView = (TextView) findViewById(100002052);
        textView.setText("劳务合同");          //合同类型 默认值

        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同名称", "请输入合同名称", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 合同金额", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        // The last argument 1 makes getChoiceGroup draw a visible required star, matching the
        // supplierId check at save time.
        mAddLinear.addView(getChoiceGroup(this, supplierRelaId, 100002053, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner),
                " 商家", "请选择商家", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        // The date rows come from ContractView's own getChoiceGroup, not the local one, and are
        // not in intId, so they are optional.
        mAddLinear.addView(ContractView.getChoiceGroup(this, measureDateRelaId, 100001048, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 测量时间", "请选择日期", 0));  //选择日期
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getChoiceGroup(this, installDateRelaId, 100001049, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 安装时间", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, deliveryDateRelaId, 100001050, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 送货时间", "请选择日期", 0));
    }

    /**
     * 合同 添加/编辑页面 并且有合同数据
     */
    private void ContractBind(String json) {
        // The reply is parsed again here, so the caller's status check has to pass first. The
        // inputs must already be registered by initConstruction, or the hashEditView lookups
        // return null.
        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data"));  //获取data 中的json
        hashEditView.get(100001040).setText(jsondata.getString("clientContractCode"));  //客户合同编号
        hashEditView.get(100001041).setText(jsondata.getString("contractName"));        //合同名称
        hashEditView.get(100001042).setText(jsondata.getString("totalAmount"));         //合同总金额
        // Overrides the default of 1, so the type dialog opens with the bound type preselected.
        contractTypeId = jsondata.getIntValue("contractType");                          //合同类型id
        supplierId = jsondata.getIntValue("supplierId");                                //商家id
        TextView contractTypeTv = (TextView) findViewById(100002052);                   //合同类型string
        contractTypeTv.setText(jsondata.getString("contractTypeStr"));
        TextView supplierNameTv = (TextView) findViewById(100002053);                   //商家名称
        supplierNameTv.setText(jsondata.getString("supplierName"));
        TextView startTimeTv = (TextView) findViewById(100001048);                      //测量时间String
        startTimeTv.setText(jsondata.getString("measureDate"));
        TextView endTimeTv = (TextView) findViewById(100001049);                        //安装时间String
        endTimeTv.setText(jsondata.getString("setupDate"));
        TextView dateTv = (TextView) findViewById(100001050);                           //送货时间String
        dateTv.setText(jsondata.getString("deliveyDate"));
        inputContact.setText(jsondata.getString("memo"));                               //合同说明
        // Set before the 355 reply arrives, so that handler keeps this flow instead of putting its
        // default in place.
        processId = jsondata.getIntValue("myWorkFlowId");                               //审核流程ID
        checkProcess.setText(jsondata.getString("nodeName"));                           //审核流程名字
    }

    /**
     * 获得布局
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint, int isXing) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);

        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);  //标签提示部分

        // A non-required row still gets a star, in a transparent color, so titles stay aligned
        // with the required rows.
        if (isXing == 1) {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13
                    , RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), xlableParams);
        } else {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13
                    , RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), xlableParams);
        }

        layout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13
                , RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title), lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL); //提示选择项目部分
        layout.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13
                , RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint), contentParams);

        if (draw != null) {
            layout.addView(draw);
            // Works only if draw already carries RelativeLayout.LayoutParams; addView gives a
            // child without params defaults from this RelativeLayout.
            RelativeLayout.LayoutParams drawParams = (RelativeLayout.LayoutParams) draw.getLayoutParams();
            drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
            drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            draw.setLayoutParams(drawParams);
        }
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),
                ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        // The cast requires mContext to implement View.OnClickListener; onClick then routes the
        // tap by relaId.
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }

    /**
     * 合同类型选择
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择合同类型");
        // Checked item is contractTypeId - 1, and the pick is stored as which + 1. Example:
        // tapping index 2 ("其它合同") sets contractTypeId to 3.
        builder.setSingleChoiceItems(single_list, contractTypeId - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView textView = (TextView) findViewById(100002052);
                textView.setText(single_list[which]);
                dialog.dismiss();
                contractTypeId = which + 1;
            }
        });

        //设置Dialog中的取消按钮
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // Clears the window background behind the Holo dialog theme.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off drops any chosen flow and hides the flow row. Turning it on
        // shows the row again when the 355 response enabled approval flows.
        if (!isChecked) {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        } else if (isChonseFlow == 1) {
            checkProcessRela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Replies are dispatched by the request code each call was made with.
        if (code == 20840) {
            // The loading dialog stays up through the edit post and is dismissed by the 20872
            // reply.
            submitData(result);  //图片上传完成后提交合同
        } else if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsondata = JSON.parseObject(jsonObject.getString("data"));
                // If this changes the switch state, onCheckedChanged runs now. isChonseFlow is
                // still 0 at this point, so turning the switch on does not show the flow row yet.
                // Turning it off resets processId before ContractBind sets the bound value.
                if (jsondata.getIntValue("isChonseFlow") == 0) {    //预览部分 绑定数据
                    mOpenMeasureSw.setChecked(false);       //启用审批项
                } else {
                    mOpenMeasureSw.setChecked(true);
                }
                ContractBind(result);
                // Each row's path is turned into a full URL and added to gallPics, so these images
                // count as already stored when the camera tile or submitData checks them.
                JSONArray imgpaths = JSON.parseArray(jsondata.getString("rows"));
                if (imgpaths != null) {                //绑定图片
                    for (int j = 0; j < imgpaths.size(); j++) {
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }

                //用于判断“是否要选择审批流”和审批流程是否存在
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=7&projectid="
                        + projectId, 355, this);
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {   //合同 编辑
            setLoadingDiaLog(false);
            // Cleared before the status check so that a failed edit can be retried.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                EventBus.getDefault().post("ContractManagement");
                // The submit request uses the id returned by the edit; its reply (code 732) shows
                // the final message.
                if (isSubmitType == 1) {   //提交审批
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submit&projectId="
                            + projectId + "&id=" + jsonObject.getIntValue("id") + "&type=3&actiontype=" + 1, 732, this);
                }
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_other"}, true);
                // An edit-only save shows its message here, while save-and-submit waits for the
                // 732 reply.
                if (isSubmitType != 1)
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else if (code == 355) {                     //审批流配置
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                // The row shown or hidden here is the one the save-and-submit check inspects.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // An existing flow, whether bound from the detail or picked earlier, wins over the
                // server default.
                if (processId == 0) {
                    processId = data.getIntValue("workFlowId");
                    checkProcess.setText(data.getString("workFlowName"));
                }
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    /**
     * 提交数据
     */
    private void submitData(String imagePath) {
        // Called from the 20840 reply with the upload result as imagePath.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }

        //获取表单填写的值
        Map<String, String> params = new HashMap<String, String>();
        // Missing inputs are sent as empty strings rather than omitted.
        params.put("code", hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");
        params.put("contractname", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
        params.put("totalamount", hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");
        params.put("contracttype", contractTypeId + "");
        params.put("suplierid", supplierId + "");
        params.put("workflowid", processId + "");
        TextView measuretextView = (TextView) findViewById(100001048);  //测量时间
        params.put("measuredate", measuretextView != null ? measuretextView.getText().toString() : "");
        TextView starttextView = (TextView) findViewById(100001049);    //安装时间
        params.put("setupdate", starttextView != null ? starttextView.getText().toString() : "");
        TextView textView = (TextView) findViewById(100001050);         //送货时间
        params.put("deliveydate", textView != null ? textView.getText().toString() : "");
        params.put("type", "3");//合同类型：1劳务合同,2分包合同 ,3其它合同
        params.put("memo", inputContact.getText().toString());  //合同说明
        if (!(imagePath.equals(""))) {
            params.put("imagelist", imagePath);
        }
        // Joins the server images with commas after removing Utils.getHost() from each. Example:
        // with host H, results [H/img/a.jpg, H/img/b.jpg, local.jpg] give "/img/a.jpg,/img/b.jpg".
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
        // imagelist always ends up as the server paths, then the upload result, joined by a comma
        // when both are non-empty, or whichever one is present.
        if (imagePath.equals("")) {
            params.put("imagelist", path);
        } else {
            params.put("imagelist", path.equals("") ? imagePath : path + "," + imagePath);
        }

        // The reply arrives as code 20872, where isSubmit is cleared and the optional submit is
        // sent.
        _Volley().volleyStringRequest_POST(//合同 编辑
                "/newmobilehandle/ContractManagement.ashx?action=edit&projectId=" + projectId + "&id=" + id, 20872, params, this);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Clearing the guard and the dialog lets the user retry whichever request failed.
        isSubmit = false;
        setLoadingDiaLog(false);
        // Upload failures get their own retry message; every other code is handled by
        // Config.setRequestFailure.
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, obj);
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
        // Drops the map's references to the row EditTexts once the activity is destroyed.
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }
}
