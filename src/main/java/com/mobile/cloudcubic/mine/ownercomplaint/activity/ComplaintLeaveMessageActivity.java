/*
 * Lets the user add a follow-up message, with up to nine watermarked photos, to an existing
 * complaint. Tapping submit first uploads the selected images under request code 20840. The raw
 * upload response string is then forwarded unchanged as the "str" field of a second POST under
 * code 20872, together with the message text and the complaint and project ids read from the
 * launching intent. On a 200 status the screen posts the integer 1 on EventBus, shows the server
 * message and closes. Any other status is shown in an alert and the screen stays open.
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
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：继续留言
 */
public class ComplaintLeaveMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView submitTv;
    private EditText issusEt;
    private ImageSelectView mSelectView;
    /**
     * Complaint id and project id from the launching intent. Both fall back to -1 when the extra
     * is absent, and they are only read when the message is posted.
     */
    private int id;
    private int projectId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_leave);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        id = getIntent().getIntExtra("id", -1);
        projectId = getIntent().getIntExtra("projectId", -1);
    }

    private void initView() {
        submitTv = (TextView) findViewById(R.id.tv_submit);
        issusEt = (EditText)findViewById(R.id.et_issue);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.setWaterMark(1);
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ComplaintLeaveMessageActivity.this, WaterMarkImagesSelectorActivity.class);
                // The limit of 9 matches the setGridNum(9) value given to the select view above.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size",100000);
                // 是否显示调用相机拍照
                intent.putExtra("selector_show_camera", true);
                // 默认选择
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 is what onActivityResult checks before taking the picked paths.
                // Passing the current results as the initial selection keeps earlier picks when
                // the picker is reopened.
                startActivityForResult(intent, 732);
            }
        });
        submitTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Step one has finished, and the upload response becomes the payload of the message post.
        // The loading label is changed only when at least one image was selected.
        if (code == 20840) {
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("数据提交中");
            }
            submit(result);
        } else if (code == 20872) {
            // Step two accepts only status 200. Posting the event 1 notifies any EventBus
            // subscribers before this screen finishes.
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                EventBus.getDefault().post(1);
                ToastUtils.showShortToast(this,jsonIsTrue.getString("msg"));
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only hides the dialog for either request. No message is shown, and the user can tap
        // submit again.
        setLoadingDiaLog(false);
    }

    /**
     * Sends result, the raw response of the image upload, as "str". The text is read from the
     * field again here rather than carried over from onClick, so it reflects the field's content
     * when the upload finished.
     */
    private void submit(String result) {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("articleid",""+id);
        map.put("projectId",""+projectId);
        map.put("str",result);
        map.put("textarea",issusEt.getText().toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadvice.ashx?action=addleaveword", 20872, map, this);
    }

    @Override
    protected String setTitleString() {
        return "继续留言";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the previous selection stays in place.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            //获取数据
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }

    @Override
    public void onClick(View v) {
        // An empty description stops the flow here, but an empty image list does not, so the
        // upload call is made even when no photos are selected.
        if (issusEt.getText() == null || TextUtils.isEmpty(issusEt.getText().toString())) {
            ToastUtils.showShortToast(this,"问题描述不能为空！");
        } else {
            setLoadingDiaLog(true);
            setLoadingContent("上传图片中");
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }
}
