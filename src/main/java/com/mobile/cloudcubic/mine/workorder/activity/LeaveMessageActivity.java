/*
 * Adds a follow-up message with up to nine watermarked photos to an existing work order. Tapping
 * submit checks the text, uploads the images under code 20840, and the upload response is posted
 * with the message under code 20872. On success it shows the server message, opens the order
 * detail screen and finishes.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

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
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe：留言
 */

public class LeaveMessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageSelectView mSelectView;
    private EditText issusEt;
    private TextView submitTv;
    /**
     * Work order the message belongs to, read from the "id" extra with -1 as the default.
     */
    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_leave_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        id = getIntent().getIntExtra("id", -1);
    }

    private void initView() {
        submitTv = (TextView) findViewById(R.id.tv_submit);
        issusEt = (EditText) findViewById(R.id.et_issue);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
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
                Intent intent = new Intent(LeaveMessageActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        submitTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Hides the loading dialog for every response; submit() shows it again before the second
        // request.
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // First step done: the upload response becomes the file list of the message.
        if (code == 20840) {
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("数据提交中");
            }
            submit(result);
        } else if (code == 20872) {

            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
                this.startActivity(new Intent(this, OrderDetailActivity.class));
                this.finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
    }

    /**
     * A fresh map is built for each call, so nothing carries over from an earlier attempt.
     */
    private void submit(String result) {
        Map<String, String> map = new HashMap<>();
        map.put("filelist", result);
        map.put("content", issusEt.getText() == null ? "" : issusEt.getText().toString());
        // Sent as text, e.g. order 57 becomes "57"; the default -1 becomes "-1".
        map.put("id", id + "");
        map.put("txmobile", Utils.getUsername(this));
        setLoadingDiaLog(true);
        _Volley().volleyRequest_POST(OrderHead.head + "/workorder.ashx?action=addmessage", 20872, map, this);
    }

    @Override
    protected String setTitleString() {
        return "继续留言";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the whole selection, which replaces the images shown in the grid.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A blank description stops the flow before any upload; otherwise the upload runs even
        // with no images selected, because the message is only posted from its success callback.
        if (issusEt.getText() == null || TextUtils.isEmpty(issusEt.getText().toString())) {
            ToastUtils.showShortToast(this, "问题描述不能为空！");
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }
}
