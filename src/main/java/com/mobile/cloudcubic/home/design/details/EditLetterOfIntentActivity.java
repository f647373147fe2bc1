/*
 * Edits an existing letter-of-intent record: onCreate fetches its details, getDetailsList fills
 * the form and image grid, and either save path checks the two required fields before uploading
 * new local images. The upload result goes to submitData, which posts the form together with the
 * server image paths that were kept. The header action sends submittype 0 and the save button
 * sends 1. isSubmit blocks a second save until the post succeeds or a request fails. gallPics
 * holds the server-hosted images, so that newly picked files can be merged after them when the
 * image picker returns.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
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

public class EditLetterOfIntentActivity extends BaseActivity implements View.OnClickListener{

    private Button mContractSaveBtn;
    private int projectId;
    private int letterId;
    /**
     * Set when a save starts and cleared in onSuccess for the form post and in onFailure, so
     * repeated taps while a request is pending do nothing.
     */
    private boolean isSubmit;
    private EditText namePayment,downPayment,inputContact;
    /**
     * type is taken from the launching intent and sent with both the detail and edit requests.
     * isSubmitType is 0 for the header action and 1 for the save button, and is sent as
     * submittype.
     */
    private int type,isSubmitType;
    private ImageSelectView mSelectView;
    private String[] mDesignType = null;
    private int[] mDesingTypeId = null;
    private int mCheckTypeId;//选中的是哪一个
    /**
     * Starts as the activeId from the loaded details. It can be replaced by the dialog choice and
     * is posted as activityid.
     */
    private int activityId;
    /**
     * Image URLs that already contain the server domain, as opposed to local files picked on the
     * device.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * View id of the activity choice row built in initConstruction. onClick compares clicks
     * against it.
     */
    @IdRes
    int activityChoiceId = 100001052;

    private LinearLayout mAddLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra gives 0, which is still sent as the record id in the detail request.
        projectId = getIntent().getIntExtra("projectId", 0);
        letterId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        setOperationContent("保存");

        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);

        namePayment = (EditText) findViewById(R.id.name_payment);
        downPayment = (EditText) findViewById(R.id.down_payment);
        inputContact = (EditText) findViewById(R.id.input_letterocontent);//备注

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);//相册
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images into server URLs, which are counted and kept in
                // gallPics, and local paths, which are preselected in the picker.
                int pathSum = 0;
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                        filePath.add(mSelectView.getResults().get(i));
                    }else{
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditLetterOfIntentActivity.this, ImagesSelectorActivity.class);
                // Server images use up slots out of nine. For example, 3 server images let the
                // picker return at most 6 files.
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // The picker's result replaces every local file, because it was started with the
                // current local files already selected. Result code 732 is handled in
                // onActivityResult.
                startActivityForResult(intent, 732);
            }
        });
        setLoadingDiaLog(true);
        // Code 355 sends the response to getDetailsList through onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=detailv1&id="+letterId+"&type="+type,355,this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == activityChoiceId){
            showSingleChoiceDialog(mDesignType);
        }else if(v.getId() == R.id.contractsave_btn){ //保存按钮
            if(namePayment.getText().length()==0){
                ToastUtils.showShortCenterToast(this, "定金名称不能为空!");
            }else if(downPayment.getText().length()==0){
                ToastUtils.showShortCenterToast(this, "应收定金不能为空!");
            }else {
                // Only local files are collected for upload. Images whose path already holds the
                // domain are sent later as paths inside submitData.
                if(!isSubmit) {
                    isSubmitType = 1;
                    isSubmit = true;
                    ArrayList<String> filePath = new ArrayList<String>();
                    for (int i = 0; i < mSelectView.getResults().size(); i++) {
                        if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                            String path = mSelectView.getResults().get(i);
                            filePath.add(path);
                        }
                    }
                    if(filePath.size() > 0)
                        setLoadingContent("上传图片中");
                    setLoadingDiaLog(true);
                    // Uploads the local image files. On success the upload response is handed to
                    // submitData as imagePath, so the form is only posted after the upload
                    // finishes.
                    _Volley().volleyUpload(filePath, 20840, this);
                }
            }
        }
    }

    /**
     * The imagePath argument is the raw upload response. The loop rebuilds the kept server images
     * as a comma-separated list with the host removed. For example, two of them become
     * "a.jpg,b.jpg", and with an upload result "c.jpg" the posted path is "a.jpg,b.jpg,c.jpg".
     */
    private void submitData(String imagePath){
        if(mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        params.put("name", namePayment.getText().toString());
        params.put("money", downPayment.getText().toString());
        params.put("activityid", activityId+"");
        params.put("remark", inputContact.getText().toString());
        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if(path.equals(""))
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                else path += ","+mSelectView.getResults().get(i).replace(Utils.getHost(), "");
            }
        }
        // An empty upload result leaves only the existing paths. Otherwise the upload result is
        // appended, after a comma when there are existing paths.
        if(imagePath.equals(""))
            params.put("path", path);
        else if(path.equals(""))
            params.put("path", imagePath);
        else params.put("path", path + "," + imagePath);
        // Code 20872 brings the reply back to onSuccess, where the loading dialog is closed and
        // isSubmit is reset.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/letterInfoHandle.ashx?action=editv1&id="+letterId+"&projectid="+projectId+"&submittype="+isSubmitType+"&type="+type, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Each request in this activity is told apart by the integer code passed to _Volley, and
        // that code is returned here.
        if(code == 20840){
            submitData(result);
        }else if(code == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On success a broadcast named project_topayfor is sent before the closing alert
                // is shown.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_topayfor"}, true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if(code == 357){
            setLoadingDiaLog(false);
            getDateList(result);
        }else if(code == 355){
            setLoadingDiaLog(false);
            getDetailsList(result);
        }
    }
    /**
     * Fills the parallel arrays used by the activity dialog: mDesignType holds the titles and
     * mDesingTypeId holds the ids at the same index. If the response has no row array, both arrays
     * keep their previous values.
     */
    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (jsonData != null) {
                JSONArray jsonArray = JSON.parseArray(jsonData.getString("row"));
                if(jsonArray!=null){
                    mDesignType = new String[jsonArray.size()];
                    mDesingTypeId = new int[jsonArray.size()];
                    for (int i=0;i<jsonArray.size();i++){
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        mDesingTypeId[i] = jsonObj.getIntValue("id");
                        mDesignType[i] = jsonObj.getString("title");
                    }
                }
                // This request uses code 355, so its reply is handled by getDetailsList.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=list&projectid="+projectId, 355, this);
            }
        }
    }

    //获取详情数据
    private void getDetailsList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (jsonData != null) {
                // letterId is overwritten with the id returned by the server, and that value is
                // used in later edit posts.
                letterId = jsonData.getIntValue("id");
                activityId = jsonData.getIntValue("activeId");
                namePayment.setText(jsonData.getString("name"));
                downPayment.setText(jsonData.getString("receivableDeposit"));
                inputContact.setText(jsonData.getString("memo"));
                // Each attachment path is turned into a full URL by Utils.getImageFileUrl, which
                // lets later checks treat it as a server image rather than a local file.
                JSONArray attachRow = JSON.parseArray(jsonData.getString("rows"));
                if (attachRow != null) {
                    for (int j = 0; j < attachRow.size(); j++) {
                        JSONObject paobj = JSON.parseObject(attachRow.get(j).toString());
                        if (paobj != null)
                            gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                    }
                    mSelectView.setResults(gallPics);
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Clears the guard for every failed request, so the user can press save again. Only an
        // upload failure gets its own message.
        isSubmit = false;
        setLoadingDiaLog(false);
        if(code == 20840){
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        }else Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_createletterofintent_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑意向书";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }


    /**
     * Does the same as the save button in onClick, except that it marks the post as submittype 0.
     */
    @Override
    protected void onIntentClick(View v) {
        if(namePayment.getText().length()==0){
            ToastUtils.showShortCenterToast(this, "定金名称不能为空!");
        }else if(downPayment.getText().length()==0){
            ToastUtils.showShortCenterToast(this, "应收定金不能为空!");
        }else {
            if(!isSubmit) {
                isSubmitType = 0;
                isSubmit = true;
                ArrayList<String> filePath = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        String path = mSelectView.getResults().get(i);
                        filePath.add(path);
                    }
                }
                if(filePath.size() > 0)
                    setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(filePath, 20840, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 图片选择返回
        super.onActivityResult(requestCode, resultCode, data);
        // The new picks are appended after gallPics. gallPics was rebuilt from the grid just
        // before the picker opened, so server images stay first and previously picked local files
        // are replaced.
        if (requestCode == 732 && resultCode == RESULT_OK) {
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
    }

    /**
     * 初始化视图
     */
    private void initConstruction(){
        // The choice group is given activityChoiceId for the clickable row and 100002052 as a
        // second id. showSingleChoiceDialog uses that second id to find the TextView whose label
        // it updates.
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 1));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, activityChoiceId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "项目活动", "请选择参加的项目活动(选填)"));
    }

    /**
     * 显示单向选择对话框
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择项目活动");
        // mCheckTypeId marks the preselected entry. Its default of 0 highlights the first item
        // before any choice is made.
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mCheckTypeId = which;
                // The id at the same index as the chosen title becomes the activityid posted by
                // submitData.
                activityId = mDesingTypeId[which];
                int activityTextId = 100002052;
                TextView textView = (TextView) findViewById(activityTextId);
                textView.setText(single_list[which]);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        // The transparent window background leaves only the Holo dialog theme visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
