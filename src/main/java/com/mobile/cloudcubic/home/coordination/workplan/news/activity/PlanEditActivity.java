/*
 * Builds a form of up to five label and edit rows whose texts and detail keys come from the
 * subclass's labels(), fields() and action(). It loads the record's detail with request code 355
 * and fills each edit from the matching key. On save it posts every edit under its lower-cased key
 * with request code 20872. Replies whose status is not 200 are shown in an alert, whichever
 * request produced them.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;

/**
 * 日报、周报/月报、任务编辑页的共用部分（extras：id、status、class）：
 * 读取详情填入各项，保存时以 class 对应的 action 提交
 */
public abstract class PlanEditActivity extends BaseActivity {

    /**
     * The rows are fixed at five, and LABEL_IDS[i] and EDIT_IDS[i] belong to the same row.
     * fields() must not have more entries than EDIT_IDS, or filling and saving would index past
     * edits.
     */
    private static final int[] LABEL_IDS = {R.id.label1_tx, R.id.label2_tx, R.id.label3_tx, R.id.label4_tx, R.id.label5_tx};
    private static final int[] EDIT_IDS = {R.id.edit1_et, R.id.edit2_et, R.id.edit3_et, R.id.edit4_et, R.id.edit5_et};

    protected String id;
    protected String className;
    private EditText[] edits = new EditText[EDIT_IDS.length];

    /**
     * 各项的名称
     */
    protected abstract String[] labels();

    /**
     * 各项在详情中的字段名（提交时用其小写作为参数名）
     */
    protected abstract String[] fields();

    /**
     * 保存用的 action
     */
    protected abstract String action();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        String[] labels = labels();
        // Rows beyond labels().length are hidden, so the four-item daily and task pages hide row
        // five.
        for (int i = 0; i < EDIT_IDS.length; i++) {
            TextView label = (TextView) findViewById(LABEL_IDS[i]);
            edits[i] = (EditText) findViewById(EDIT_IDS[i]);
            if (i < labels.length) {
                label.setText(labels[i]);
            } else {
                label.setVisibility(View.GONE);
                edits[i].setVisibility(View.GONE);
            }
        }
        setLoadingDiaLog(true);
        // id is only assigned in onCreateView, so this request relies on that having run before
        // onCreate's body.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + id, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        className = getIntent().getStringExtra("class");
        setContentView(R.layout.home_workplan_coordination_news_edit_activity);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // The status check runs before the code branch, so a non-200 reply to either the detail
        // load or the save is shown and goes no further.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        if (code == 355) {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            if (data != null) {
                String[] fields = fields();
                for (int i = 0; i < fields.length; i++) {
                    // Key i of fields() fills edits[i], so a key's place in fields() decides which
                    // row shows it.
                    edits[i].setText(data.getString(fields[i]));
                }
            }
        } else if (code == 20872) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onIntentClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        String[] fields = fields();
        for (int i = 0; i < fields.length; i++) {
            // Keys are posted in lower case; for example, completedWork goes as completedwork and
            // beginDate as begindate.
            map.put(fields[i].toLowerCase(), edits[i].getText().toString());
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=" + action() + "&id=" + id, 20872, map, this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
