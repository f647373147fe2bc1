/*
 * Creates a letter-of-intent record for a project: a deposit name and amount, a remark, an
 * optional project activity and up to nine images, posted to the letter handler. onCreate fetches
 * the activity list under code 357. getDateList turns the reply into parallel title and id arrays,
 * and initConstruction then adds the choice row whose fixed id sends clicks to
 * showSingleChoiceDialog. Saving from the button (submittype 1) or from onIntentClick (submittype
 * 0) runs one chain: an optional image upload under code 20840, whose reply onSuccess passes to
 * submitData, then the form post under code 20872. isSubmit blocks overlapping saves and is
 * cleared by onSuccess for 20872 or by onFailure.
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
import com.mobile.cloudcubic.home.UploadPicsUtils;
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

/**
 * 创建意向书
 */
@SuppressWarnings("all")
public class CreatedLetterOfIntentActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mAddLinear;
    private EditText inputContact, namePayment, downPayment;
    private Button mContractSaveBtn;
    private ImageSelectView mSelectView;
    /**
     * Parallel arrays: index i of mDesignType and of mDesingTypeId describe the same activity.
     * Both stay null until getDateList fills them.
     */
    private String[] mDesignType = null;//项目活动名称
    private int[] mDesingTypeId = null;//项目活动id
    /**
     * mCheckTypeId is the index checked in the dialog and starts at 0. activityId is sent as
     * "activityid" and stays 0 unless an item is picked.
     */
    private int mCheckTypeId, activityId, projectId, isSubmitType;
    @IdRes
    int activityChoiceId = 100001052;
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        setOperationContent("保存");
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        namePayment = (EditText) findViewById(R.id.name_payment);
        downPayment = (EditText) findViewById(R.id.down_payment);
        inputContact = (EditText) findViewById(R.id.input_letterocontent);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // The picker is capped at 9 images to match the 9-cell grid and is seeded with the current
        // selection. Its result comes back under request 732 in onActivityResult.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedLetterOfIntentActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        // The list is loaded once. The activity row appears only if the reply has status 200 and
        // contains both "data" and "row".
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=activitylist", 357, this);
    }

    @Override
    public void onClick(View v) {
        // The row with this id exists only after initConstruction, which runs only once
        // mDesignType has been filled.
        if (v.getId() == activityChoiceId) {
            showSingleChoiceDialog(mDesignType);
        } else if (v.getId() == R.id.contractsave_btn) {
            // Set only when a request is started here, so a tap during a running submission
            // keeps the type of the button that started it.
            if (namePayment.getText().length() == 0) {
                ToastUtils.showShortCenterToast(this, "定金名称不能为空!");
            } else if (downPayment.getText().length() == 0) {
                ToastUtils.showShortCenterToast(this, "应收定金不能为空!");
            } else {
                if (!isSubmit) {
                    isSubmitType = 1;
                    isSubmit = true;
                    // The loading text changes to the upload message only when images are
                    // selected; otherwise the dialog keeps its current text.
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The return value picks the route: 1 uploads the images first, and 2 posts
                    // the form without images. Only these two values start a request here.
                    int isUploadValue = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                    if (isUploadValue == 1) {
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    } else if (isUploadValue == 2) {
                        submitData("");
                    }
                }
            }
        }
    }

    /**
     * Sends the form post. An empty imagePath means no upload took place, so "path" is left out.
     * Otherwise it carries the upload reply string unchanged.
     */
    private void submitData(String imagePath) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", namePayment.getText().toString());
        params.put("money", downPayment.getText().toString());
        params.put("activityid", "" + activityId);
        params.put("remark", inputContact.getText().toString());
        if (!imagePath.equals("")) {
            params.put("path", imagePath);
        }
        // Uses the same query pattern as the progress form: projectid and submittype in the URL,
        // the fields in the body.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/letterInfoHandle.ashx?action=addv1&projectid="
                + projectId + "&submittype=" + isSubmitType, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // A successful upload does not close the loading dialog; it stays open through submitData
        // until the 20872 reply arrives.
        if (code == 20840) {
            submitData(result);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_topayfor"}, true);
                // Receives the selected image list together with "addUrl" and "projectName" from
                // the reply, plus a fixed label.
                UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"),
                        jsonObject.getString("projectName"), "设计意向书");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            setLoadingDiaLog(false);
            getDateList(result);
        }
    }

    /**
     * First checks the status through jsonIsTrue, then parses the raw result again to reach
     * data.row. For example, a row of {id 5, title A} and {id 8, title B} gives mDesignType {A, B}
     * and mDesingTypeId {5, 8}. If "data" or "row" is missing, the arrays stay null and no choice
     * row is added.
     */
    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonData = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (jsonData != null) {
                JSONArray jsonArray = JSON.parseArray(jsonData.getString("row"));
                if (jsonArray != null) {
                    mDesignType = new String[jsonArray.size()];
                    mDesingTypeId = new int[jsonArray.size()];
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        mDesingTypeId[i] = jsonObj.getIntValue("id");
                        mDesignType[i] = jsonObj.getString("title");
                    }
                    initConstruction();
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Failures of the upload, the post or the list load all release the guard and close the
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
        setContentView(R.layout.home_design_details_createletterofintent_activity);
    }

    @Override
    protected String setTitleString() {
        return "创建意向书";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (namePayment.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "定金名称不能为空!");
        } else if (downPayment.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "应收定金不能为空!");
        } else {
            if (!isSubmit) {
                isSubmitType = 0;
                isSubmit = true;
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                int isUploadValue = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                if (isUploadValue == 1) {
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                } else if (isUploadValue == 2) {
                    submitData("");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // add images to page
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }

    /**
     * 动态加载项目活动
     */
    private void initConstruction() {
        // Adds a divider and then the choice group. Both ids passed here are fixed numbers:
        // activityChoiceId is matched in onClick, and 100002052 is looked up in the dialog.
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 1));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, activityChoiceId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "项目活动", "请选择参加的项目活动(选填)"));
    }

    /**
     * 单选对话框
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择项目活动");
        // mCheckTypeId starts at 0, so the first entry appears checked before any pick, while
        // activityId is still 0.
        builder.setSingleChoiceItems(single_list, mCheckTypeId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckTypeId = which;
                // which indexes both arrays; with the example above, which 1 gives activityId 8
                // and shows title B.
                activityId = mDesingTypeId[which];
                int activityTextId = 100002052;
                // Finds the text view by the fixed id created in initConstruction and shows the
                // chosen title in it.
                TextView textView = (TextView) findViewById(activityTextId);
                textView.setText(single_list[which]);
                dialog.dismiss();
            }

        });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Makes the window background transparent so only the Holo dialog theme's own drawing
        // shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
