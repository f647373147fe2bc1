/*
 * Submits a delay request for one progress node. onCreate reads projectId and cspId, then sends
 * two GETs together: the node name (code 355) and the delay types (code 732). onSuccess routes by
 * code: 355 fills the node label, 732 rebuilds the parallel typeIds and typeNames lists behind the
 * type picker, and 20872 is the submit result, which shows a message, broadcasts "project_delay"
 * and closes. Any non-200 status, whether from a load or the submit, shows the server message in
 * an alert.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工程延期申请：选延期原因类型，填延期天数和原因，提交后通知延期列表("project_delay")刷新。
 * 进度节点由调用方的 cspId 给出。
 */
public class ExtensionRequestActivity extends BaseActivity implements View.OnClickListener {

    private TextView nodeTx;
    private TextView typeTx;
    private EditText dayEdit;
    private EditText remarkEdit;
    private int projectId;
    private int cspId;
    /**
     * The selected type id; 0 means none is chosen and blocks submission.
     */
    private int typeId;
    /**
     * Parallel to typeNames: index i of each list describes the same type, and the picker's index
     * selects from both.
     */
    private List<Integer> typeIds = new ArrayList<>();
    private List<String> typeNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        nodeTx = (TextView) findViewById(R.id.delay_node_tx);
        typeTx = (TextView) findViewById(R.id.delay_type_tx);
        dayEdit = (EditText) findViewById(R.id.delay_day_edit);
        remarkEdit = (EditText) findViewById(R.id.delay_remark_edit);
        typeTx.setOnClickListener(this);
        findViewById(R.id.delay_submit_btn).setOnClickListener(this);
        // One loading dialog covers both requests, and the first response to arrive hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaynode&cspId=" + cspId + "&projectId=" + projectId, 355, this);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaytype", 732, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delay_type_tx:
                // Until the 732 response arrives, or if it had no rows, the picker has nothing to
                // show and only a message appears.
                if (typeNames.size() == 0) {
                    ToastUtils.showShortToast(this, "暂无延期类型");
                    return;
                }
                // The dialog lists the names in list order, so the chosen index matches typeIds.
                new AlertDialog.Builder(this).setTitle("延期类型").setItems(typeNames.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        typeId = typeIds.get(which);
                        typeTx.setText(typeNames.get(which));
                    }
                }).show();
                break;
            case R.id.delay_submit_btn:
                // Checks run in order: type first, then day; the remark may be empty.
                if (typeId == 0) {
                    ToastUtils.showShortToast(this, "请选择延期类型");
                } else if (TextUtils.isEmpty(dayEdit.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入延期天数");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "" + typeId);
                    map.put("day", dayEdit.getText().toString());
                    map.put("remark", remarkEdit.getText().toString());
                    setLoadingDiaLog(true);
                    // projectId and cspId go in the query string, while type, day and remark go in
                    // the form body.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=adddelay&projectId=" + projectId + "&cspId=" + cspId, 20872, map, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // The status is checked before dispatching on code, so a failed load also raises an alert.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
            return;
        }
        if (code == 355) {
            // A missing "data" field gives null and leaves the node label unchanged.
            JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (data != null) {
                nodeTx.setText(data.getString("name"));
            }
        } else if (code == 732) {
            // Both lists are cleared first, so a repeated 732 response replaces the entries
            // instead of duplicating them.
            typeIds.clear();
            typeNames.clear();
            // Rows are read from data.rows; when rows is null, both lists stay empty.
            JSONArray rows = JSON.parseArray(JSON.parseObject(JSON.parseObject(result).getString("data")).getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    typeIds.add(rows.getJSONObject(i).getIntValue("id"));
                    typeNames.add(rows.getJSONObject(i).getString("name"));
                }
            }
        } else if (code == 20872) {
            ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            // Broadcast before finish so the delay list can refresh.
            BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_extension_request_activity);
    }

    @Override
    protected String setTitleString() {
        return "延期申请";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
