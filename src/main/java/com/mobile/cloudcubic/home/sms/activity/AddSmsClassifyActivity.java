/*
 * Lets the user create a new SMS category or rename an existing one. Which of the two it does
 * depends on whether a "content" extra arrives with the launching Intent. onCreateView reads the
 * extras and sets the layout, initView fills the form and title, and onClick checks the name and
 * posts it to either the add action or the update action. The reply comes back through onSuccess
 * or onFailure, and both close the loading dialog first. On success a string event is posted on
 * the default EventBus before the server message is shown.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

public class AddSmsClassifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEt;
    private TextView submitTv;
    //规定新增的id为空
    private String stringId = "";
    private String content;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_add_classify);
        // A non-empty content extra switches the screen into edit mode, and both initView and
        // onClick test it.
        content = getIntent().getStringExtra("content");
        stringId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        nameEt = (EditText) findViewById(R.id.et_name);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
        // Needs onCreateView to have run first, so that the layout exists and content has been
        // read. In edit mode the old name is prefilled and the cursor is placed after it: for
        // example, "Notices" puts the cursor at index 7.
        if (TextUtils.isEmpty(content)) {
            setTitleContent("新增短信分类");
        } else {
            nameEt.setText(content);
            nameEt.setSelection(content.length());
            setTitleContent("编辑短信分类");
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        com.alibaba.fastjson.JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 keeps the screen open and shows the server message, so the
        // user can correct the name and submit again.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            EventBus.getDefault().post("357");
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "新增短信分类";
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
            case R.id.tv_submit:
                String contentStr = nameEt.getText().toString();
                // Only an empty field is rejected; a name made of spaces passes and is sent as
                // typed.
                if (TextUtils.isEmpty(contentStr)) {
                    ToastUtils.showShortToast(this, "短信分类名字不能为空");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("catagoryname", contentStr);
                    setLoadingDiaLog(true);
                    //content为空则为新增  否则为修改
                    if (TextUtils.isEmpty(content)) {
                        _Volley().volleyStringRequest_POST("/mobileHandle/users/sms_terrace.ashx?action=addsmscategory", 20872, map, this);
                    } else {
                        map.put("categoryId", "" + stringId);
                        _Volley().volleyStringRequest_POST("/mobileHandle/users/sms_terrace.ashx?action=upsmscategory", 20872, map, this);
                    }
                }
                break;
        }
    }
}
