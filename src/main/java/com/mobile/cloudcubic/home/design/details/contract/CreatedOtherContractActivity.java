/*
 * Builds a form for creating a contract of type 3 on a project, and posts it to the contract
 * handler. onCreate fills a container with generated input and choice rows, then sends two GET
 * requests: one returns a suggested contract code and whether the approval switch starts on, the
 * other returns the project's approval workflow settings. Two save paths, the title-bar save and
 * the save-and-submit button, each check the required fields and the supplier, upload the selected
 * images, and then call submitData to post the form. Numeric request codes route each network
 * reply back into onSuccess or onFailure. Child screens for the supplier, the workflow and the
 * images report back through onActivityResult, using matching request and result codes.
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
 * 功能：创建其它合同
 */
public class CreatedOtherContractActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Container that initConstruction fills with the generated rows, each followed by a thin
     * separator line.
     */
    private LinearLayout mAddLinear;
    private Switch mOpenMeasureSw;//是否开启审核流程
    private RelativeLayout checkProcessRela;//审核流程 RelativeLayout
    private TextView checkProcess;//审批流程
    private ImageSelectView mSelectView;//图片
    private EditText inputContact;//合同说明
    /**
     * Maps a view id to its EditText. The map is handed to the ContractView input builders, and
     * the validation, submitData and the code reply read it back by the same ids. It is cleared
     * and set to null in onDestroy.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();//Id集合
    private Button mContractSaveBtn;//保存并提交
    /**
     * Ids of the required text inputs. Both save paths treat a missing or empty EditText for any
     * of these ids as a blank required field.
     */
    private ArrayList<Integer> intId = new ArrayList<Integer>();
    private TextView momeText;

    private int projectId;//项目
    /**
     * 0 means no workflow. The server default from reply 355 sets it, CheckProcessActivity
     * overrides it, and turning the switch off resets it to 0.
     */
    private int processId;//选择审批流程
    /**
     * Set by whichever save path starts the upload. Read only when the create reply 20872 arrives.
     */
    private int isSubmitType;//1:提交审批 0:不提交审批
    /**
     * Both values come from reply 355 and are checked only by the title-bar save.
     */
    private int isChonseFlow;// 是否启用审批流程
    private int workFlowCount;
    /**
     * In-flight guard. It is set when an upload starts and cleared on the create reply or on any
     * failure, so repeated taps in between do nothing.
     */
    private boolean isSubmit;
    private String msgStr;

    /**
     * Always equals the dialog index plus one. The starting value 1 matches the label "劳务合同" that
     * initConstruction shows.
     */
    private int contractTypeId = 1;//合同类型--1.劳务合同 2.分包合同 3.其它合同
    /**
     * Stays 0 until ChoiseBusinessActivity returns a supplier. Both save paths refuse to go on
     * while it is 0.
     */
    private int supplierId;//供应商ID

    /**
     * Ids given to the clickable rows that initConstruction builds, and matched in onClick. The
     * date rows show their values in separate text views with ids 100001048 to 100001050.
     */
    @IdRes int contractTypeRelaId = 100001055;
    @IdRes int supplierRelaId = 100001056;
    @IdRes int measureDateRelaId = 100001057;
    @IdRes int setupDateRelaId = 100001058;
    @IdRes int deliveryDateRelaId = 100001059;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        // Defaults to 0 when the extra is absent. It is used in every request URL.
        projectId = getIntent().getIntExtra("projectId", 0);
        setOperationContent("保存");
        momeText.setText("合同说明");
        setTitleContent("创建其它合同");

        //创建合同配置-----------------------
        initConstruction();

        //开启审核-----------------------
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        // The listener is attached before the code reply arrives, so the setChecked calls in that
        // reply reach onCheckedChanged.
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        inputContact = (EditText) findViewById(R.id.input_contact);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setText("保存并提交");
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // Tapping the camera tile opens the multi-image selector with up to 9 images and the
        // current picks preselected. The result comes back to onActivityResult with request code
        // 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedOtherContractActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                CreatedOtherContractActivity.this.startActivityForResult(intent, 732);
            }
        });

        // The two replies can arrive in either order. If reply 357 turns the switch off after
        // reply 355 has set processId, onCheckedChanged resets processId to 0. Only reply 357
        // hides the loading dialog.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getqtcode&projectid=" + projectId, 357, this);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=7&projectid=" + projectId, 355, this);
    }

    //--------------------------------------接口处理配置------------------------------------

    @Override
    public void onClick(View v) {
        // 合同类型
        if(v.getId() == contractTypeRelaId) {
            // The array order defines the type ids: index 0 is 1, index 1 is 2, index 2 is 3.
            showSingleChoiceDialog(new String[]{"劳务合同", "分包合同", "其它合同"});
        }
        //商家
        else if(v.getId() == supplierRelaId) {
            Intent intent = new Intent(this, ChoiseBusinessActivity.class);
            intent.putExtra("projectId", projectId);
            startActivityForResult(intent, 1589);
        }
        // 测量时间
        else if(v.getId() == measureDateRelaId) {
            // Each date row opens a picker for its own text view id, and submitData later reads
            // the value from that same id.
            ContractView.showDataTimeDialog(this, 100001048, 0, 0);
        }
        else if(v.getId() == setupDateRelaId) {
            ContractView.showDataTimeDialog(this, 100001049, 0, 0);
        }
        else if(v.getId() == deliveryDateRelaId) {
            ContractView.showDataTimeDialog(this, 100001050, 0, 0);
        }else if(v.getId() == R.id.check_process_rela) {
            // Type 7 is the same workflow type used in the settings lookup during onCreate.
            Intent intent = new Intent(this, CheckProcessActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("type", 7);
            startActivityForResult(intent, 296);
        }else if (v.getId() == R.id.contractsave_btn) {
            // Stops at the first required input that is missing or empty.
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
            if(supplierId == 0) isNull = true;
            if (isNull) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
                return;
            }
            // A workflow is required only while its row is visible. When the row is hidden, either
            // by the switch or because the server disabled workflows, processId 0 passes this
            // check.
            if((checkProcessRela.getVisibility()== View.VISIBLE) && processId == 0
                    ) {
                ToastUtils.showShortToast(this, "审批流程不能为空！");
                return;
            }
            if (!isSubmit) {
                // A value of 1 makes the create reply send the new contract for approval.
                isSubmitType = 1;
                isSubmit = true;
                if (mSelectView.getResults().size() > 0) // 如果有文件要上传
                    setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                // The upload runs even when no image is selected. Its reply 20840 passes the
                // returned path string to submitData.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
            return;
        }
    }

    /**
     * Reads the generated views by their fixed ids and falls back to an empty string for any view
     * it does not find. imagePath is the text of the upload reply. The reply to this post arrives
     * as code 20872.
     */
    private void submitData(String imagePath) {
        if(mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        Map<String,String> params = new HashMap<>();
        params.put("code", hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");
        params.put("contractname", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
        params.put("totalamount", hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");
        // contracttype is the choice from the dialog, while the "type" value below is always "3".
        params.put("contracttype", "" + contractTypeId);
        params.put("suplierid", "" + supplierId);
        params.put("workflowid", ""+processId);
        TextView measuretextView = (TextView) findViewById(100001048);
        params.put("measuredate", measuretextView != null ? measuretextView.getText().toString() : "");
        TextView starttextView = (TextView) findViewById(100001049);
        params.put("setupdate", starttextView != null ? starttextView.getText().toString() : "");
        TextView textView = (TextView) findViewById(100001050);
        params.put("deliveydate", textView != null ? textView.getText().toString() : "");
        params.put("workflowid", processId+"");
        params.put("type", "3");
        params.put("memo", inputContact.getText().toString());
        // Image paths are sent only when the upload returned a non-empty string.
        if(!imagePath.equals("")) params.put("imagelist", imagePath);

        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=add&projectId=" + projectId, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // This check stands apart from the chain below. 20840 matches none of the later codes, and
        // the loading dialog stays up until the create reply.
        if (code == 20840) {
            submitData(result);
        }
        if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                // setChecked calls onCheckedChanged only when the state actually changes. While
                // the switch is on, the save-and-submit button is hidden, so only the title-bar
                // save is left.
                if (data.getIntValue("isChonseFlow") == 0) {//是否开启合同审核流程
                    mOpenMeasureSw.setChecked(false);
                    mContractSaveBtn.setVisibility(View.VISIBLE);
                } else {
                    mOpenMeasureSw.setChecked(true);
                    mContractSaveBtn.setVisibility(View.GONE);
                }
                // Relies on initConstruction having created EditText 100001040 before the reply
                // arrives.
                hashEditView.get(100001040).setText(data.getString("code"));// 合同编码
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {//创建合同
            setLoadingDiaLog(false);
            // Clearing the guard here lets the user retry after the server rejects the contract.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Tells other screens that list contracts to refresh, once by broadcast and once
                // by event bus.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                EventBus.getDefault().post("ContractManagement");
                // Example: the save-and-submit button set isSubmitType to 1, so the id returned by
                // the server goes into a submit request whose reply is 732. The title-bar save set
                // it to 0, so the server message is shown with DialogBox.alertFins instead.
                if (isSubmitType == 1)
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submit&projectId=" + projectId + "&id="
                            + jsonObject.getIntValue("id") + "&type=3&actiontype=1", 732, this);
                else
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if(code == 732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }else if(code == 355){
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                // Stored for the title-bar save, which checks these values before creating the
                // contract.
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow =data.getIntValue("isEnable");
                if (isChonseFlow == 1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // Preselects the server's default workflow. A later pick in CheckProcessActivity
                // replaces it.
                processId = data.getIntValue("workFlowId");
                checkProcess.setText(data.getString("workFlowName"));
            } else if(jsonobj.getIntValue("status") == 500){
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Every failure, upload or request, clears the guard and the dialog so the user can try
        // again. A failed upload gets its own toast.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, obj);
        }
    }

    //--------------------------------------基类处理配置------------------------------------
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
        // Uses the same required-field check as the save-and-submit button. The workflow check
        // here uses the server flags instead of the row's visibility, and isSubmitType 0 creates
        // the contract without sending it for approval.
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
        if(supplierId == 0) isNull = true;
        if (isNull) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
        }
        else if (isChonseFlow == 1 && workFlowCount == 0) {
            // An enabled workflow with no configured workflows is reported first, with the
            // server's own text. A missing workflow choice is reported after that.
            ToastUtils.showShortCenterToast(this, msgStr);
        }
        else if(isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(this,"请选择一项审批流程");
        }else {
            if (!isSubmit) {
                isSubmitType = 0;
                isSubmit = true;
                if (mSelectView.getResults().size() > 0) // 如果有文件要上传
                    setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 732 here comes from the image selector. Its results replace the picture
        // grid.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        } else if (requestCode == 1589 && resultCode == 1848) {// 商家
            // The supplier picker answers with result code 1848, carrying a name and an id. The
            // name goes into the supplier row's text view, which getChoiceGroup created with this
            // id.
            int supplierTextId = 100002053;
            TextView textView = (TextView) findViewById(supplierTextId);
            textView.setText(data.getStringExtra("name"));// 商家名字
            supplierId = data.getIntExtra("id", 0);
        } else if (requestCode == 296 && resultCode == 293) {
            // CheckProcessActivity answers with result code 293. Its choice replaces any workflow
            // set by default.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }

    /****************************************创建合同控件配置******************************************************/

    private void initConstruction() {
        // 必填的输入项：合同编号、合同名称、合同金额
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);

        // Only the contract-code row uses the "Dist" builder. The code reply later fills this
        // EditText.
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // 合同类型
        mAddLinear.addView(getChoiceGroup(this, contractTypeRelaId, 100002052,
                ViewUtils.getDrawView(this, 100564654,  12, 17, R.drawable.tuner),
                " 合同类型", "请选择类型", 0));
        // Right after this separator, the type label is preset to "劳务合同" so that it agrees with
        // contractTypeId starting at 1.
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        ((TextView) findViewById(100002052)).setText("劳务合同");
        // 合同名称
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同名称", "请输入合同名称", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // 合同金额
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 合同金额", "请输入金额", 1, 1, hashEditView));
        // The supplier row comes next. It is built with this class's getChoiceGroup and isXing 1,
        // so it shows the red required star. Its value lives in supplierId, not in an EditText.
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // 商家
        mAddLinear.addView(getChoiceGroup(this, supplierRelaId, 100002053,
                ViewUtils.getDrawView(this, 100564654,  12, 17, R.drawable.tuner),
                " 商家", "请选择商家", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // 测量时间
        mAddLinear.addView(ContractView.getChoiceGroup(this, measureDateRelaId, 100001048,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 测量时间", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // 安装时间
        mAddLinear.addView(ContractView.getChoiceGroup(this, setupDateRelaId, 100001049,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 安装时间", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // 送货时间
        mAddLinear.addView(ContractView.getChoiceGroup(this, deliveryDateRelaId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 送货时间", "请选择日期", 0));
    }

    /**
     * Builds one tappable row: a star, a title, a value text that shows the hint until something
     * is chosen, an optional right-hand icon, and 15dp padding on every side. Sibling ids
     * 100000048 and 100000003 repeat in each row, but RelativeLayout rules resolve only among one
     * row's children. mContext must implement View.OnClickListener, or the cast at the end throws
     * ClassCastException.
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint, int isXing) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // isXing 1 draws a red star. Any other value draws a transparent star, which keeps the
        // title aligned with the required rows.
        if (isXing == 1) {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048,
                            mContext.getResources().getColor(R.color.wuse39), 13, LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, "*"),
                    xlableParams);
        } else {
            layout.addView(ViewUtils.getHintTextView(mContext, 100000048,
                            mContext.getResources().getColor(R.color.transparent), 13, LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, "*"),
                    xlableParams);
        }
        layout.addView(
                ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13,
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title),
                lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13,
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint),
                contentParams);
        if (draw != null) {
            layout.addView(draw);
            // The params are read only after addView. By then the RelativeLayout has given the
            // icon RelativeLayout params, so the cast and the alignment rules apply.
            RelativeLayout.LayoutParams drawParams = (RelativeLayout.LayoutParams) draw.getLayoutParams();
            drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
            drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            draw.setLayoutParams(drawParams);
        }
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),
                ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }

    /**
     * 功能：选择合同类型  1:劳务合同 2:分包合同 3:其他合同
     * （注：合同类型编号按 single_list 的顺序从 1 开始）
     */

    private void showSingleChoiceDialog(final String[] single_list) {
        // The current contractTypeId minus one selects the matching radio item when the dialog
        // opens.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择合同类型");
        builder.setSingleChoiceItems(single_list, contractTypeId - 1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int contractTypeTextId = 100002052;
                TextView textView = (TextView) findViewById(contractTypeTextId);
                textView.setText(single_list[which]);
                dialog.dismiss();
                // Example: picking "分包合同" gives which 1, so contractTypeId becomes 2.
                contractTypeId = which + 1;
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // The transparent window background removes the default frame around the Holo dialog.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//把所有的区域还原成透明
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only switching off has an effect here: it forgets the chosen workflow and hides its row.
        // Switching back on shows the row again when the server enabled a workflow.
        if(!isChecked){
            // With processId at 0 and the row hidden, the save-and-submit check passes and
            // workflowid is posted as 0.
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        } else if (isChonseFlow == 1) {
            checkProcessRela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Iterator iter = hashEditView.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            EditText value = (EditText) entry.getValue();
        }
        // Drops the references to the generated EditTexts when the screen is destroyed.
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }

}
