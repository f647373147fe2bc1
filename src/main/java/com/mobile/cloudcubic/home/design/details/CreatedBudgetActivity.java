/*
 * Collects a budget name, a remark and up to nine images, and creates a budget record for
 * projectId. The Save button and the title-bar operation run the same flow and differ only in
 * isSubmitType, 1 or 0, which is sent as submittype. Depending on UploadPicsUtils.getIsWifi, the
 * images are either uploaded first (tag 20840) with the upload result passed on as the path, or
 * the form is posted at once (tag 20872). isSubmit blocks a second submission until the post
 * returns or a request fails.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class CreatedBudgetActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mAddLinear;
    private EditText inputBudgetEdit;
    private EditText inputContact;
    private Button mContractSaveBtn;
    private int projectId;
    private ImageSelectView mSelectView;
    @IdRes
    int budgetIdRes = 100001052;
    /**
     * Set when a submission starts and cleared only when the create post returns or when any
     * request fails, so repeated taps in between do nothing.
     */
    private boolean isSubmit;
    /**
     * Sent as submittype: 1 from the Save button and 0 from the title-bar operation.
     */
    private int isSubmitType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");

        projectId = getIntent().getIntExtra("projectId", 0);

        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        initConstruction();

        inputBudgetEdit = (EditText) findViewById(R.id.budget_edit);
        inputContact = (EditText) findViewById(R.id.input_budgetcontent);
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // The selector opens with the current selection preselected, and its result comes back
        // under request code 732 in onActivityResult.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Open the image selector with the current selection
                Intent intent = new Intent(CreatedBudgetActivity.this, ImagesSelectorActivity.class);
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
        if (v.getId() == R.id.contractsave_btn) {
            // An empty name refuses to submit, and no request or flag is changed.
            if (inputBudgetEdit.getText().length() == 0) {
                ToastUtils.showShortCenterToast(this, "预算名称不能为空!");
            } else {
                if (!isSubmit) {
                    isSubmitType = 1;
                    isSubmit = true;
                    // The upload message is shown only when images are selected; the dialog itself
                    // opens in both cases.
                    if (mSelectView.getResults().size() > 0)
                        setLoadingContent("上传图片中");
                    setLoadingDiaLog(true);
                    // 1 uploads the images first and 2 posts the form directly; any other value
                    // starts no request here.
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
     * 提交数据
     *
     * @param imagePath 图片路径
     */
    private void submitData(String imagePath) {
        // The message changes only when images exist, and the dialog opened by the caller stays up
        // until the post returns.
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        params.put("title", inputBudgetEdit.getText().toString());
        params.put("remark", inputContact.getText().toString());
        // An empty path, as passed by the direct-post branch, leaves the path parameter out of the
        // post.
        if (!imagePath.equals("")) {
            params.put("path", imagePath);
        }
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=add&projectid=" + projectId + "&submittype=" + isSubmitType, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == 20840) {
            // A successful upload chains straight into the create post, keeping the loading dialog
            // and isSubmit set until that post answers.
            submitData(result);
        } else {
            if (code == 20872) {
                setLoadingDiaLog(false);
                // Cleared before the status is checked, so the user can retry after a server-side
                // error.
                isSubmit = false;
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_budget"}, true);
                    // Runs only after a successful create and gets the selected images along with
                    // the addUrl and projectName values returned by the server.
                    UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), "设计预算");
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                } else {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failure, of the upload or of the post, re-enables submitting and closes the dialog;
        // an upload failure gets its own toast.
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
        setContentView(R.layout.home_design_details_createbudget_activity);
    }

    @Override
    protected String setTitleString() {
        return "创建预算";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Same checks and flow as the Save button, but with submit type 0.
        if (inputBudgetEdit.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预算名称不能为空!");
        } else {
            if (!isSubmit) {
                isSubmitType = 0;
                isSubmit = true;
                if (mSelectView.getResults().size() > 0)
                    setLoadingContent("上传图片中");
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
        // The request code matches the one used to launch the image selector; the returned list
        // replaces the selection shown in the grid.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }

    /**
     * Adds a divider line and then a fixed detail row with its label and value, built once in
     * onCreate.
     */
    private void initConstruction() {
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0.0F), 1));
        mAddLinear.addView(NoticeConfigView.getDetailsGroup(this, "计价类型", "综合计价"));

    }

}
