/*
 * Screen where an owner creates a complaint or suggestion: pick a question category and a project
 * on other screens, type a description, attach up to nine images, then submit. The picked category
 * and project arrive through onNewIntent, keyed by the type extra, and fill questionId and
 * projectId, which stay -1 until set. Submitting takes two requests in order: the selected images
 * are uploaded under code 20840, and onSuccess sends that upload response as the photo list of a
 * complaint POST under code 20872. On status 200 it posts 732 on the EventBus, shows the server
 * message and closes; any other status shows the message in a dialog.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 业主反馈建议单创建
 */
public class ComplaintCreateActivity extends BaseActivity implements View.OnClickListener {

    private TextView submitTv, classifyTv, classifyContentTv, projectTv, projectContentTv;

    private EditText issusEt;
    private ImageSelectView mSelectView;

    /**
     * Only 0 (category) and 1 (project) are acted on; any other value, including the default -1
     * for a missing extra, changes nothing.
     */
    private int type;
    /**
     * -1 means not chosen; submit is refused while either is -1, and both are sent as decimal
     * strings, so id 12 becomes "12".
     */
    private int questionId = -1, projectId = -1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_create);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // initView looks views up by id, so the content view must already be set when it runs.
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        type = intent.getIntExtra("type", -1);
        switch (type) {
            case 0:
                String questionName = intent.getStringExtra("questionName");
                // An empty name keeps the old label, but the id is still overwritten, and becomes
                // -1 if the questionId extra is missing.
                if (!TextUtils.isEmpty(questionName))
                    classifyContentTv.setText(questionName);
                questionId = intent.getIntExtra("questionId", -1);
                break;
            case 1:
                String projectName = intent.getStringExtra("projectName");
                if (!TextUtils.isEmpty(projectName))
                    projectContentTv.setText(projectName);
                // Same rule as the category: a missing projectId extra resets the selection to -1
                // even if a name was shown.
                projectId = intent.getIntExtra("projectId", -1);
                break;
        }
    }

    private void initView(){
        submitTv = (TextView) findViewById(R.id.tv_submit);
        issusEt = (EditText) findViewById(R.id.et_issue);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        classifyContentTv = (TextView) findViewById(R.id.tv_classify_content);
        projectTv = (TextView) findViewById(R.id.tv_project);
        projectContentTv = (TextView) findViewById(R.id.tv_project_content);

        classifyTv.setOnClickListener(this);
        projectTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // The grid holds nine images, the same limit passed to the image selector.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();                  //清除边距
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The current selection is passed in so the selector opens with it already ticked;
                // its result later replaces the whole list in onActivityResult.
                Intent intent = new Intent(ComplaintCreateActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);

            }
        });
    }


    @Override
    public void onSuccess(String result, int code) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Code 20840 is the image upload reply; its raw text is forwarded unparsed to submit.
        if (code == 20840){
            // The loading text changes only when images were attached; the dialog opened by the
            // submit click stays up until the 20872 reply or a failure.
            if (mSelectView.getResults().size() > 0)
                this.setLoadingContent("数据提交中");
            submit(result);
        }else if (code == 20872) {
            this.setLoadingDiaLog(false);
            // Only status 200 counts as success; the dialog is closed first in either case.
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                EventBus.getDefault().post(732);//需要刷新的标识
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
                finish();
            }
        }
    }

    /**
     * Builds the complaint form: the upload reply goes in as-is under photolist, the ids as
     * strings, and the company code comes from stored preferences.
     */
    private void submit(String result) {
        HashMap<String,String> map =new HashMap<>();
        map.put("photolist", result);
        map.put("category", ""+questionId);
        map.put("projectid", ""+projectId);
        map.put("content", issusEt.getText().toString());
        map.put("companycode", SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode"));
        // The reply comes back to onSuccess under code 20872.
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadvice.ashx?action=addcomplain", 20872, map, this);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failure of either request ends here; the dialog closes and the form keeps its values,
        // so submit can be tapped again.
        this.setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "创建投诉建议单";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit://提交
                // Checks run in order (category, project, description), and the first one that
                // fails shows a toast and stops the submit.
                if(questionId == -1){
                    ToastUtils.showShortToast(this,"问题类型不能为空！");
                    break;
                }
                if(projectId == -1){
                    ToastUtils.showShortToast(this,"所属项目不能为空！");
                    break;
                }
                if(issusEt.getText() == null || TextUtils.isEmpty(issusEt.getText().toString())){
                    ToastUtils.showShortToast(this,"问题描述不能为空！");
                    break;
                }

                this.setLoadingDiaLog(true);
                if (mSelectView.getResults().size() > 0)
                    this.setLoadingContent("上传图片中");
                // The upload is requested even with an empty list, and the complaint itself is
                // sent only after its 20840 reply.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);

                break;
            case R.id.tv_classify://问题类型菜单
                // Started with startActivity, not for a result; the chosen category is expected
                // back through onNewIntent with type 0.
                Intent selectIntent = new Intent(this, ComplaintSelectClassify.class);
                startActivity(selectIntent);
                break;
            case R.id.tv_project://项目
                // Likewise, the chosen project is expected back through onNewIntent with type 1.
                Intent projectIntent = new Intent(this, SelectProjectActivity.class);
                startActivity(projectIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 is the request code used to start the image selector; a cancelled pick leaves the
        // selection unchanged.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // The returned list replaces the shown images rather than adding to them.
            mSelectView.setResults(mResults);
        }
    }
}
