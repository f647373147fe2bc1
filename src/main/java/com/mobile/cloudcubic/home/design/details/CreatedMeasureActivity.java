/*
 * Builds and submits a form that creates a design measurement record for the project passed in the
 * intent. On start it adds a required date row, then asks the server for design-type settings
 * (mode 357), and getDateList adds the design-type row and, if allowed, a person row to mAddLinear
 * and fills the type arrays. Saving from the title bar (submittype 0) or the save button
 * (submittype 1) runs setSubmitData. That method checks the required fields and either uploads
 * images first (mode 20840, whose response becomes the path) or posts straight away through
 * submitData (mode 20872). The isSubmit flag blocks a second submit until onSuccess or onFailure
 * clears it.
 */
package com.mobile.cloudcubic.home.design.details;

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
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreatedMeasureActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Defaults to 0 when the intent has no projectId extra; it goes into the add and pushnotice
     * URLs and into the personnel picker bundle.
     */
    private int projectId;//项目ID

    private Switch mOpenMeasureSw;//是否推送通知
    private EditText inputContact;//输入测量备注
    private Button mContractSaveBtn;
    private LinearLayout mAddLinear;
    /**
     * 0 when saved from the title bar action, 1 when saved from the save button; it is sent as the
     * submittype query value.
     */
    private int isSubmitType;//提交类型
    /**
     * Set true when a submit starts and cleared only in onSuccess for mode 20872 and in onFailure,
     * so taps made while a request is in flight do nothing.
     */
    private boolean isSubmit;//是否提交
    /**
     * Comes from the server in getDateList; when it is 1, an empty mCheckuserId fails validation.
     */
    private int isChonseDesignType;//设计类别是否必填
    private int isAssign;//是否选择测量人员
    private int isNotice;//推送通知
    /**
     * Index of the last chosen design type, preselected when the dialog reopens; it starts at 0,
     * so the first item shows as checked before any choice.
     */
    private int mCheckTypeId;

    private ImageSelectView mSelectView;//图片选择View
    /**
     * mCheckuserId holds the chosen design type's id as a string, not a user id; mPersonId comes
     * from the personnel picker; both stay empty until chosen.
     */
    private String mPersonId = "", mCheckuserId = "";
    /**
     * Parallel arrays built from the server rows: index i of the names matches index i of the ids,
     * and both stay null if no rows arrive.
     */
    private String[] mDesignType = null;
    private int[] mDesingTypeId = null;

    /**
     * Fixed ids given to the rows built at runtime, so onClick can route taps and findViewById can
     * read them back; the design-type and person text views use the literal ids 100002052 and
     * 100002053 elsewhere.
     */
    @IdRes
    int dateRowId = 100001051, designTypeRowId = 100001052, personRowId = 100001053, dateTextId = 100002051;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        projectId = getIntent().getIntExtra("projectId", 0);

        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);

        // The date row is added here, before the config request returns, so it always sits above
        // the rows getDateList appends.
        initConstruction();//初始化控件；

        mOpenMeasureSw = (Switch) findViewById(R.id.createmeasure_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        inputContact = (EditText) findViewById(R.id.input_measurecontent);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedMeasureActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The current selection is passed in so the selector opens with it; the result
                // then replaces the list in onActivityResult under request code 732.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        setLoadingDiaLog(true);
        // The loading dialog stays up until this mode 357 response, or a failure, hides it.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 357, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == designTypeRowId) {
            showSingleChoiceDialog(mDesignType);
        } else if (v.getId() == personRowId) {
            Intent inten = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            // The picker gets num 1 and the project id inside a "data" bundle; its reply is
            // handled under request code 10002.
            bundle.putInt("num", 1);
            bundle.putInt("id", projectId);
            inten.putExtra("data", bundle);
            startActivityForResult(inten, 10002);
        } else if (v.getId() == dateRowId) {
            // The chosen date is later read back from the dateTextId view for validation and
            // submission.
            ContractView.showDataTimeDialog(this, dateTextId, 0, 0);
        }else if (v.getId() == R.id.contractsave_btn) {
            isSubmitType = 1;
            setSubmitData();
        }
    }

    /*******************************提交数据**************************************/
    //提交开始
    private void setSubmitData() {
        // The date is always required; the design type is required only when the server flag
        // isChonseDesignType is 1.
        boolean isNull=false;
        if(isChonseDesignType==1&&mCheckuserId.length()==0){
            isNull=true;
        }
        TextView textView=(TextView)findViewById(dateTextId);
        // An absent date view counts as an empty date rather than causing a crash here.
        String contractName = textView != null ? textView.getText().toString() : "";
        if (contractName.equals("")) {
            isNull=true;
        }
        if (isNull) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
        } else if (!isSubmit) {
            isSubmit = true;
            // The upload wording is shown only when images were picked; otherwise the default
            // loading text is used.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            // A result of 1 uploads the images first and submits from onSuccess with the upload
            // response; 2 submits at once with no path; other values start no request here.
            int isUploadValue = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            if (isUploadValue == 1) {
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            } else if (isUploadValue == 2) {
                submitData("");
            }
        }
    }

    //提交数据
    private void submitData(String path) {
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        // Reads the same date text that setSubmitData just validated.
        params.put("date", ((TextView) findViewById(dateTextId)).getText().toString());
        params.put("designType", mCheckuserId + "");
        params.put("userid", mPersonId + "");
        params.put("remark", inputContact.getText().toString());
        // The path is sent only when an upload returned a non-empty response.
        if (!path.equals(""))
            params.put("path", path);
        // For example, projectId 12 saved with the button gives
        // "...action=add&projectid=12&submittype=1".
        String url = "/mobileHandle/designphase/measurementHandle.ashx?action=add&projectid=" + projectId + "&submittype=" + isSubmitType;
        _Volley().volleyStringRequest_POST(url, 20872, params, this);
    }

    @Override
    public void onSuccess(String json, int mode) {
        if (mode == 20840) {//图片上传成功
            // The raw upload response string is passed on unchanged as the path parameter.
            submitData(json);
        } else if (mode == 20872) {//提交测量数据
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            // On status 200 it broadcasts the "design_measure" type to other screens, records the
            // images against the returned addUrl and project name, and sends the push notice if
            // the switch is on.
            if (jsonObject.getIntValue("status") == 200) {
                String[] types = {"design_measure"};
                BRConstants.sendBroadcastActivity(this, types, true);
                UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"),
                        jsonObject.getString("projectName"), "设计测量");
                if (isNotice == 1) {
                    // Push notice uses mode 35, which onSuccess has no branch for, so its response
                    // is ignored.
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=pushnotice&ispushparent=1&projectid=" + projectId, 35, this);
                }
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }

        } else if (mode == 357) {//获取设计类别列表
            setLoadingDiaLog(false);
            getDateList(json);
        }
    }

    /*获取数据*/
    private void getDateList(String data) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(data);
        if (jsonIsTrue.getIntValue("status") == 200) {
            // The status comes from jsonIsTrue, while the payload is parsed again from the raw
            // string's "data" field.
            JSONObject jsonData = JSON.parseObject(JSON.parseObject(data).getString("data"));
            if (jsonData != null) {
                isChonseDesignType = jsonData.getIntValue("isChonseDesignType");//是否非空
                // Both branches add the same row and differ only in the hint text that marks it
                // required or optional.
                if (isChonseDesignType == 1) {//设计类别必填
                    mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, designTypeRowId, 100002052,
                            ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "设计类别", "请选择(必填)"));
                } else {//设计类别选填
                    mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, designTypeRowId, 100002052,
                            ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "设计类别", "请选择(选填)"));
                }
                mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0.0F), 1));
                isAssign = jsonData.getIntValue("isAssign");//是否分配人员 0没有；1有
                // The person row, and so the text view 100002053 that onActivityResult writes to,
                // exists only when isAssign is 1.
                if (isAssign == 1) {
                    mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, personRowId, 100002053,
                            ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), Utils.getCustomName(this, "custom_params_gcStr"), "请选择(选填)"));
                }

                JSONArray jsonArray = JSON.parseArray(jsonData.getString("rows"));
                if (jsonArray != null) {
                    mDesignType = new String[jsonArray.size()];
                    mDesingTypeId = new int[jsonArray.size()];
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        mDesingTypeId[i] = jsonObj.getIntValue("id");
                        mDesignType[i] = jsonObj.getString("name");
                    }
                }
            }
        } else {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object volleyErrorData, int mode) {
        // Every failure, including the initial config request, hides the loading dialog and allows
        // a new submit; only an image upload failure gets its own toast.
        isSubmit = false;
        this.setLoadingDiaLog(false);
        if (mode == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, volleyErrorData);
        }
    }
    /*******************************提交数据**************************************/

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_design_details_createmeasure_activity);
    }

    @Override
    protected String setTitleString() {
        return "创建测量";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Saving from the title bar sends submittype 0, unlike the save button, which sends 1.
        isSubmitType = 0;
        setSubmitData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK reply replaces the whole image list with the selector's final
                // choice.
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        } else {
            switch (requestCode) {
                case 10002:
                    // The personnel picker signals a choice with result code 256 and returns addId
                    // and addName.
                    if (resultCode == 256) {
                        mPersonId = data.getStringExtra("addId");
                        TextView textView = (TextView) findViewById(100002053);
                        textView.setText(data.getStringExtra("addName"));
                    }
                    break;
            }
        }
    }

    /** 初始化测量日期选择 */
    private void initConstruction() {
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, dateRowId, dateTextId,
                ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "测量日期", "请选择(必填)"));
        // Divider with a 15dp left inset under the date row.
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15.0F)));
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isNotice is read only after a successful submit, so toggling the switch has no effect
        // until then.
        if (isChecked) {
            isNotice = 1;
        } else {
            isNotice = 0;
        }
    }

    private void showSingleChoiceDialog(final String[] single_list) {
        final AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择设计类别");
        // 第二个参数是默认选项，此处为上次选中的位置
        singleChoiceDialog.setSingleChoiceItems(single_list, mCheckTypeId,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores both the index and the id; for example, with ids [5, 8, 11],
                        // which = 2 sets mCheckuserId to "11".
                        mCheckTypeId = which;
                        mCheckuserId = mDesingTypeId[which] + "";
                        TextView textView = (TextView) findViewById(100002052);
                        textView.setText(single_list[which]);
                        dialog.dismiss();
                    }
                }
        );
        // The positive button is labelled cancel and only closes the dialog, leaving the earlier
        // choice unchanged.
        singleChoiceDialog.setPositiveButton("取 消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog dialog = singleChoiceDialog.create();
        // Makes the dialog's window background transparent before it is shown.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
