/*
 * Edits an existing design budget. On start it loads the budget detail for the intent's "id" and
 * fills the name, remark and image grid; on save it uploads the grid's images and then posts the
 * edited fields. The toolbar action and the in-page button take the same path and differ only in
 * the submittype value sent (0 or 1). Every network reply comes back through onSuccess or
 * onFailure and is routed by request code: the detail load binds the form, the upload result feeds
 * submitData, and the edit reply notifies other screens. gallPics holds the images already on the
 * server, so a new picker selection can be merged with them.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @package: 设计预算修改/编辑
 */
public class EditBudgetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as projectid in the edit URL; it is 0 when the intent carries no "projectId".
     */
    private int projectId;
    /**
     * Set before the upload starts. It is cleared only when the edit reply or a failure arrives,
     * so taps in between are ignored and a second upload cannot start.
     */
    private boolean isSubmit;
    private int isSubmitType;

    private LinearLayout mAddLinear;
    /**
     * Starts as the intent's "id" and is replaced by the id in the detail reply in Bind. The edit
     * URL uses whichever value is current.
     */
    private int mBudgetId;

    private EditText inputBudgetEdit;
    private EditText inputContact;
    private Button mContractSaveBtn;
    private ImageSelectView mSelectView;

    /**
     * Grid entries that Utils.mIncluteDomainUrl accepts, i.e. the ones treated as already stored.
     * Bind fills it, each camera click rebuilds it, and onActivityResult puts it ahead of the
     * picker's results.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        projectId = getIntent().getIntExtra("projectId", 0);
        mBudgetId = getIntent().getIntExtra("id", 0);
        mAddLinear = findViewById(R.id.add_linear);
        initConstruction();
        inputBudgetEdit = findViewById(R.id.budget_edit);
        inputContact = findViewById(R.id.input_budgetcontent);
        mContractSaveBtn = findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Nine cells, the same cap the camera click uses when it works out how many more images
        // the picker may return.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Counts the stored entries so the picker can only fill the remaining slots; for
                // example, 3 stored images leave 9 - 3 = 6.
                int pathSum = 0;
                // Cleared first so gallPics matches the grid as it is now, not what Bind added
                // before the user removed any images.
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
                Intent intent = new Intent(EditBudgetActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Local entries are passed as the initial selection. The returned list then takes
                // their place in onActivityResult instead of being added next to them.
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                startActivityForResult(intent, 732);
            }
        });
        // The dialog stays up until the detail reply or a failure arrives.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=detail&id=" + mBudgetId, 355, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contractsave_btn:
                // An empty name stops the save before any network call.
                if (inputBudgetEdit.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "预算名称不能为空!");
                } else {
                    if (!isSubmit) {
                        isSubmitType = 1;
                        isSubmit = true;
                        // filePath only decides whether the "uploading images" text is shown; the
                        // upload itself gets the full list.
                        ArrayList<String> filePath = new ArrayList<>();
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
                        // The whole grid list is handed to the upload, stored entries included. A
                        // success arrives as code 20840 and goes to submitData with the returned
                        // string.
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    }
                }
                break;
        }
    }

    /**
     * Builds the "path" parameter by stripping Utils.getHost() from each stored entry and joining
     * the results with commas, then merging in imagePath. For example, stored entries give
     * "/a.jpg,/b.jpg" and an imagePath of "c" gives "/a.jpg,/b.jpg,c".
     */
    private void submitData(String imagePath) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", inputBudgetEdit.getText().toString());
        params.put("remark", inputContact.getText().toString());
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
        // If either part is empty, the other part is sent alone, so the value never starts or ends
        // with a comma.
        if (imagePath.equals("")) {
            params.put("path", path);
        } else if (path.equals("")) {
            params.put("path", imagePath);
        } else {
            params.put("path", path + "," + imagePath);
        }
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=edit&&id=" + mBudgetId + "&projectid=" + projectId + "&submittype=" + isSubmitType, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == 20840) {
            submitData(result);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("BudgetDetails");
                // On success, listeners get the "BudgetDetails" event and the "project_budget"
                // broadcast before the message dialog is shown.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_budget"}, true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
        // Kept as a separate if, but the codes do not overlap, so only one branch runs per reply.
        if (code == 355) {
            setLoadingDiaLog(false);
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        }
    }

    //绑定
    private void Bind(String json) {
        // "data" is read as a string and parsed a second time to get its fields.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        mBudgetId = data.getIntValue("id");
        // The name field is filled from the reply's receivableDeposit value.
        inputBudgetEdit.setText(data.getString("receivableDeposit"));
        inputContact.setText(data.getString("remark"));
        JSONArray imageRows = JSON.parseArray(data.getString("imageRows"));
        // If the reply has no imageRows, the grid is left as it was.
        if (imageRows != null) {
            for (int j = 0; j < imageRows.size(); j++) {
                JSONObject paobj = JSON.parseObject(imageRows.get(j).toString());
                if (paobj != null) {
                    // Each stored path is turned into a full URL, so later checks classify it as
                    // already stored and submitData can strip the host again.
                    gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failing request clears the guard and the dialog so the user can retry. Only an
        // upload failure gets the image-specific toast.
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
        return "编辑预算";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Toolbar save. It does the same as the in-page button but sends submittype 0.
     */
    @Override
    protected void onIntentClick(View v) {
        if (inputBudgetEdit.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预算名称不能为空!");
        } else {
            if (!isSubmit) {
                isSubmitType = 0;
                isSubmit = true;
                ArrayList<String> filePath = new ArrayList<>();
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
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // The merged list is stored images first, then the picker's results. It replaces the
            // grid, so local images not reselected in the picker drop out.
            ArrayList<String> mResultsFile = new ArrayList<>();
            for (int i = 0; i < gallPics.size(); i++) {
                mResultsFile.add(gallPics.get(i));
            }
            for (int i = 0; i < mResults.size(); i++) {
                mResultsFile.add(mResults.get(i));
            }
            mSelectView.setResults(mResultsFile);
        }
    }

    //初始化view控件
    private void initConstruction() {
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 1));
        mAddLinear.addView(NoticeConfigView.getDetailsGroup(this, "计价类型", "综合计价"));
    }

}
