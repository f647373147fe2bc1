/*
 * Adds one phrase under the category id passed as "typeId". onCreate reads the id and wires the
 * save button, and onClick validates the input and posts it. On success onSuccess shows the server
 * message, posts "More" on EventBus and closes; otherwise it shows the message in a dialog.
 * onFailure hides the loading dialog and hands the error to Config.setRequestFailure.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 新增常用语：在 typeId 类下加一条常用语，成功后经 EventBus 发 "More" 刷新常用语页
 */
public class AddCommonLanguageActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit;
    private int typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the caller omits the extra, and the request then goes out with
        // type=0.
        typeId = getIntent().getIntExtra("typeId", 0);
        contentEdit = (EditText) findViewById(R.id.common_language_edit);
        findViewById(R.id.common_language_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_language_save_btn) {
            // The trimmed check rejects empty or whitespace-only input, but the text is sent
            // untrimmed.
            if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                ToastUtils.showShortToast(this, "请输入常用语");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("name", contentEdit.getText().toString());
            // The loading dialog shown here is hidden in both onSuccess and onFailure.
            setLoadingDiaLog(true);
            // This screen sends only one request, so onSuccess does not branch on the 20872 code
            // it gets back.
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=addreplytemplate&type=" + typeId, 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Only status 200 counts as success; any other status, including a missing one read as 0,
        // shows the message in an alert and keeps the screen open so the user can retry.
        if (jsonIsTrue.getIntValue("status") == 200) {
            ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            // Posted before finish so the page listening for "More" can refresh its phrase list.
            EventBus.getDefault().post("More");
            finish();
        } else {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_addcommonlanguage_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增常用语";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
