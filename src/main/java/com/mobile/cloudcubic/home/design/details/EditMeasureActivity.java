/*
 * Lets the user edit an existing design-phase measurement record and save it as a draft or submit
 * it for review. Loading runs as a chain: onCreate fetches the design-type list (code 357),
 * getDateList stores the types and the two feature flags and then fetches the record (code 732),
 * and getDetailsList builds the form rows and fills them. Saving runs as a second chain:
 * setSubmitData validates and uploads the images (code 20840), submitData merges the stored and
 * uploaded paths and posts the edit (code 20872), and onSuccess then broadcasts the change. Code
 * 732 serves both as a network code and as the image selector's request code.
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

/**
 * @Description: 设计-进度详情-编辑测量
 */
public class EditMeasureActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private int projectId; //项目Id
    private LinearLayout mAddLinear;
    private Switch mOpenMeasureSw; //开启消息提醒
    private EditText inputContact;
    private Button mContractSaveBtn;
    private ImageSelectView mSelectView;
    /**
     * Sent as the submittype query value; onIntentClick sets it to 0 and the bottom button sets it
     * to 1 before validation runs.
     */
    private int isSubmitType; //提交类型，0：保存，1:提交审核
    /**
     * Set before the upload starts and cleared only when the edit response arrives or any request
     * fails, so a second tap in between does nothing.
     */
    private boolean isSubmit; //防止重复提交
    private int mMeasureId; //测量Id
    private int isAssign; //指派信息开关（0.剔除，1.启用）

    /**
     * Mirrors the switch state (1 on, 0 off); read only after a successful edit, to decide whether
     * the push-notice request is sent.
     */
    private int isNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        // Defaults to 0 when the extra is missing; this value goes into every request URL and into
        // the personnel picker bundle.
        projectId = getIntent().getIntExtra("projectId", 0);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        mOpenMeasureSw = (Switch) findViewById(R.id.createmeasure_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        inputContact = (EditText) findViewById(R.id.input_measurecontent);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Nine is the total image limit; the camera callback below subtracts the images already
        // stored on the server from this same limit.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Rebuilds gallPics from scratch so that only entries Utils.mIncluteDomainUrl
                // accepts stay in it; onActivityResult later puts these first in front of whatever
                // the selector returns.
                gallPics.clear();
                int pathSum = 0;
                final ArrayList<String> filePath = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditMeasureActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        setLoadingDiaLog(true);
        // Only the design-type list is requested here; the record itself is requested from
        // getDateList, so the types and flags are known before the form rows are built.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=designtypelist", 357, this);
    }

    /**
     * Fixed ids handed to the rows built in getDetailsList so that onClick and findViewById can
     * find those rows again; the value views use 100002052 for the design type and 100002053 for
     * personnel.
     */
    @IdRes
    int dateItemId = 100001051, designTypeItemId = 100001052, personnelItemId = 100001053;
    @IdRes
    int dateValueViewId = 100002051;

    @Override
    public void onClick(View v) {
        if (v.getId() == designTypeItemId) {
            showSingleChoiceDialog(mDesignType);
        } else if (v.getId() == personnelItemId) {//选择人员
            Intent inten = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 1);
            bundle.putInt("id", projectId);
            inten.putExtra("data", bundle);
            startActivityForResult(inten, 10002);
        } else if (v.getId() == dateItemId) {
            ContractView.showDataTimeDialog(this, dateValueViewId, 0, 0);
        } else if (v.getId() == R.id.contractsave_btn) {
            isSubmitType = 1;
            setSubmitData();
        }
    }

    private void setSubmitData() {
        boolean isNull = false;
        // The design type is only required when the server flag isChonseDesignType is 1; the
        // measurement date is always required.
        if (1 == isChonseDesignType && mCheckuserId.length() == 0) {
            isNull = true;
        }
        // The date view exists only once getDetailsList has built the rows; before that dateText
        // stays empty and validation fails.
        View dateView = findViewById(dateValueViewId);
        String dateText = "";
        if (dateView != null) {
            dateText = ((TextView) dateView).getText().toString();
        }
        if (dateText.equals("")) {
            isNull = true;
        }
        if (isNull) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
        } else {
            if (!isSubmit) {
                isSubmit = true;
                // Collects the entries that are not server URLs, but only to choose the loading
                // message; the upload call below is handed the full result list.
                final ArrayList<String> filePath = new ArrayList<>();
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
                // Its success result arrives in onSuccess as code 20840 and is passed on as the
                // uploaded path string; a failure clears isSubmit in onFailure.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }

    private void submitData(String imagePath) {
        // The message changes only when there were images, because only then was the upload
        // message shown before it.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<>();
        params.put("date", ((TextView) findViewById(dateValueViewId)).getText().toString());
        params.put("designType", mCheckuserId + "");//设计类别
        params.put("userid", mPersonId + "");//指派人员
        params.put("remark", inputContact.getText().toString());
        String path = "";
        // Joins the images that are already on the server with commas, after stripping
        // Utils.getHost(); with host H, the entries H/a.jpg and H/b.jpg give /a.jpg,/b.jpg.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path = path + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path = path + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Merges the two path strings without stray commas: if the upload returned u, the example
        // above becomes /a.jpg,/b.jpg,u, and an empty side leaves only the other side.
        if (imagePath.equals("")) {
            params.put("path", path);
        } else if (path.equals("")) {
            params.put("path", imagePath);
        } else {
            params.put("path", path + "," + imagePath);
        }
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=edit&id=" + mMeasureId + "&projectid=" + projectId + "&submittype=" + isSubmitType, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Dispatches on the request code. An upload success moves straight on to the edit post;
        // 357 and 732 are the two steps of the loading chain. The push-notice request's code 35
        // has no branch, so its response is ignored.
        if (code == 20840) {
            submitData(result);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            // Cleared on any edit response, so the user can retry after a rejection that came back
            // with a message.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);//检验返回值否为200
            if (jsonObject.getIntValue("status") == 200) {
                // Broadcasts under the design_measure key before the notice request and the
                // finishing dialog.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_measure"}, true);
                if (isNotice == 1) {
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=pushnotice&ispushparent=1&projectid=" + projectId, 35, this);
                }
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            setLoadingDiaLog(false);
            getDateList(result);
        } else if (code == 732) {
            setLoadingDiaLog(false);
            getDetailsList(result);
        }
    }

    /**
     * Server flag from the type list; when it is 1, setSubmitData requires a design type and the
     * loaded type name is always shown.
     */
    private int isChonseDesignType;

    /**
     * @Description: 解析设计类别
     */
    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
            if (jsonData != null) {
                // Both flags are read here, before the record request, because getDetailsList uses
                // them to decide which rows to build.
                isChonseDesignType = jsonData.getIntValue("isChonseDesignType");
                isAssign = jsonData.getIntValue("isAssign");
                JSONArray jsonArray = JSON.parseArray(jsonData.getString("rows"));
                if (jsonArray != null) {
                    // The names and ids are parallel arrays that share an index; the choice dialog
                    // shows the names and maps the picked index back to an id.
                    mDesignType = new String[jsonArray.size()];
                    mDesingTypeId = new int[jsonArray.size()];
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        mDesingTypeId[i] = jsonObj.getIntValue("id");
                        mDesignType[i] = jsonObj.getString("name");
                    }
                }
                // Sent only when the data object is present; otherwise the chain stops and the
                // form stays empty.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=list&projectid=" + projectId, 732, this);
            }
        }
    }

    //指派人员
    private String mPersonId = "";
    //设计类别
    private String mCheckuserId = "";
    //设计类别名称
    private String[] mDesignType = null;
    private int[] mDesingTypeId = null;

    /**
     * @Description: 解析测量详情
     */
    private void getDetailsList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
            if (jsonData != null) {
                // Used as the id parameter of the edit URL; it stays 0 if the record never loads.
                mMeasureId = jsonData.getIntValue("id");//测量Id
                mCheckuserId = jsonData.getIntValue("designTypeId") + ""; //设计类别
                mPersonId = jsonData.getIntValue("gcsupervision") + ""; //指派人员
                // The date row is always built first, and its text is set right after, since
                // findViewById only finds the value view once it has been added.
                mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, dateItemId, dateValueViewId, ViewUtils.getDrawView(this, 100564654, 18, 18, R.drawable.icon_appoval_time), "测量日期", "请选择(必填)"));
                mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 15)));
                ((TextView) findViewById(dateValueViewId)).setText(jsonData.getString("measurementDate"));
                // The design-type row is built in both branches; the only difference is whether
                // the loaded name is written into it.
                if (1 == isChonseDesignType) {
                    mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, designTypeItemId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "设计类别", "请选择(选填)"));
                    ((TextView) findViewById(100002052)).setText(jsonData.getString("designTypeName"));
                } else {
                    String designType = jsonData.getString("designTypeName");
                    if (designType.equals("")) {
                        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, designTypeItemId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "设计类别", "请选择(选填)"));
                    } else {
                        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, designTypeItemId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "设计类别", "请选择(选填)"));
                        ((TextView) findViewById(100002052)).setText(designType);
                    }
                }
                mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 1));
                // The personnel row exists only when isAssign is 1; when it does, the current
                // assignee's name, if any, goes in the place of the hint text.
                if (1 == isAssign) {
                    String personnelName = jsonData.getString("personnelName");
                    if (personnelName.equals("")) {
                        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, personnelItemId, 100002053, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), Utils.getCustomName(this, "custom_params_gcStr"), "请选择(选填)"));
                    } else {
                        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, personnelItemId, 100002053, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), Utils.getCustomName(this, "custom_params_gcStr"), personnelName));
                    }
                }
                inputContact.setText(jsonData.getString("remark"));//测量内容
                // Each attachment path is turned into a full URL through Utils.getImageFileUrl, so
                // these entries count as server images in the camera callback and in submitData.
                JSONArray imgpaths = JSON.parseArray(jsonData.getString("attachRow"));
                if (imgpaths != null) {
                    for (int j = 0; j < imgpaths.size(); j++) {
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));//附件图片
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failure, including a failed load, releases the duplicate-submit guard and hides the
        // loading dialog.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, obj);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_createmeasure_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑测量";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The title-bar action, labelled 保存 in onCreate, saves with submittype 0, while the bottom
        // button submits with 1.
        isSubmitType = 0;
        setSubmitData();
    }

    /**
     * Holds the full URLs of the images already on the server; it is filled on load and rebuilt
     * each time the camera callback runs.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here 732 is the image selector's request code, not the network code of the same value
        // that onSuccess handles.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                ArrayList<String> mResultsFile = new ArrayList<>();
                // Server images go first, then the selector's picks, so the order matches the
                // upload list that setSubmitData builds from getResults.
                for (int i = 0; i < gallPics.size(); i++) {
                    mResultsFile.add(gallPics.get(i));
                }
                for (int i = 0; i < mResults.size(); i++) {
                    mResultsFile.add(mResults.get(i));
                }
                mSelectView.setResults(mResultsFile);
            }
        } else {
            switch (requestCode) {
                case 10002:
                    // The personnel picker reports success with result code 256 rather than
                    // RESULT_OK; the chosen id and name replace the current assignee.
                    if (resultCode == 256) {
                        mPersonId = data.getStringExtra("addId");
                        ((TextView) findViewById(100002053)).setText(data.getStringExtra("addName"));
                    }
                    break;
            }
        }
    }

    /**
     * Index of the checked item in the choice dialog; it starts at 0, so the first type shows as
     * checked until the user picks one, whatever type was loaded.
     */
    private int mCheckTypeId;

    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择设计类别");
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mCheckTypeId = id;
                // Maps the picked list index to its server id through the parallel array, then
                // writes the name into the design-type value view.
                mCheckuserId = mDesingTypeId[id] + "";
                ((TextView) findViewById(100002052)).setText(single_list[id]);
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
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only stores the flag; the notice is sent after the edit succeeds, with ispushparent=1.
        if (isChecked) {
            isNotice = 1;
        } else {
            isNotice = 0;
        }
    }
}
