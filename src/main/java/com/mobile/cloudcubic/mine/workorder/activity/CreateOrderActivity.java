/*
 * Collects a text description and up to nine watermarked photos for a new work order, then submits
 * it in two requests. Tapping submit checks the text, uploads the selected images under code
 * 20840, and onSuccess feeds that upload response into submit(), which posts the order under code
 * 20872. On success the activity opens the work-order list and finishes itself. The name and id
 * extras set the title and the category the order is filed under, and they can be replaced later
 * through onNewIntent.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe：创建工单
 */

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageSelectView mSelectView;
    private EditText issusEt;
    private ImageView moreIv;
    private String name;
    private TextView titleTv;
    private TextView submitTv;
    /**
     * Reused across submit attempts: each call to submit() overwrites the same five keys rather
     * than building a fresh map.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Category id sent as category_id; it is -1 when the launching intent carries no "id" extra.
     */
    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_create_order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        name = getIntent().getStringExtra("name");
        id = getIntent().getIntExtra("id", -1);
        if (name != null) {
            titleTv.setText(name);
        }
    }

    /**
     * Lets an already-running instance take a new name and id, so the title and category change
     * without recreating the screen or losing the typed text and images.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        name = intent.getStringExtra("name");
        id = intent.getIntExtra("id", -1);
        if (name != null) {
            titleTv.setText(name);
        }
    }

    private void initView() {
        submitTv = (TextView) findViewById(R.id.tv_submit);
        titleTv = (TextView) findViewById(R.id.tv_title);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        moreIv = (ImageView) findViewById(R.id.iv_more);
        issusEt = (EditText) findViewById(R.id.et_issue);
        moreIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        // 设置最多图片数量
        mSelectView.setGridNum(9);
        // 去除imageselect的margin
        mSelectView.clearMargin();
        // 开启添加水印
        mSelectView.setWaterMark(1);
        // 去除相机的背景颜色
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Opens the watermark image picker for at most 9 images and passes the current
                // selection, so images picked earlier come back preselected; the result arrives in
                // onActivityResult under request code 732.
                Intent intent = new Intent(CreateOrderActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    public void onSuccess(String result, int code) {
        // Parsed once for both codes; only the 20872 branch reads it, while the 20840 branch
        // forwards the raw upload response untouched.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (code == 20840) {
            // The loading dialog was shown at upload time only when images existed, so only then
            // is its text changed; submit() shows the dialog in either case.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("数据提交中");
            }
            // Runs the second step of the flow: the upload response becomes the order's file list.
            submit(result);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
                this.startActivity(new Intent(this, CustomerWorkOrderActivity.class));
                this.finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "创建工单";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Both a null Editable and an empty string count as blank, so no request is sent
                // without a description.
                if (issusEt.getText() == null || TextUtils.isEmpty(issusEt.getText().toString())) {
                    ToastUtils.showShortToast(this, "问题描述不能为空！");
                } else {
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                        setLoadingDiaLog(true);
                    }
                    // Called even with an empty image list, because the order is only posted from
                    // the 20840 success callback.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
            case R.id.iv_more:
                Intent intent1 = new Intent(this, SelectClassifyActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
        }
    }

    private void submit(String result) {
        map.put("filelist", result);
        map.put("content", issusEt.getText() == null ? "" : issusEt.getText().toString());
        // Sent as text, e.g. id 12 becomes "12" and a missing id becomes "-1".
        map.put("category_id", id + "");
        map.put("companycode", SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode"));
        map.put("txmobile", Utils.getUsername(this));
        setLoadingDiaLog(true);
        _Volley().volleyRequest_POST(OrderHead.head + "/workorder.ashx?action=addworkorder", 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // The picker returns the full selection, not only the additions, so setResults
                // replaces the whole grid.
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }
    }
}
