/*
 * Shows one labour or machine entry fetched from the server and lets the user edit its quantity
 * and remark. The edits are then either handed back to the caller or posted to the server.
 * onCreate reads the mode flags from the intent once and sends a single detail GET with request
 * code 355. The save button calls onIntentClick, which picks a branch from those same flags.
 * onSuccess routes each response by request code: it fills the fields for 355 and closes the
 * screen after a 20872 save.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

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
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;

/**
 * 劳务/机械详情：显示名称、分类、型号、编号、单价与单位，可改数量和备注。
 * type 1：申购单里已有的一行（labourDetailId），未提交（state 为 0）时保存到该单；
 * type 2：一项劳务/机械（machieid）。isAdd 为 1 时来自新建申购单，保存后把 position（orderId）、数量、备注和施工人交回（结果码 25426）；
 * 否则 createPurchase 为 0 时加入申购单 orderId。
 */
public class AddOrEditMachineActivity extends BaseActivity {
    /**
     * Defaults to 2 when the extra is absent, so only an explicit 1 selects the existing-line path
     * in the checks below.
     */
    private int type;
    private int orderId;
    private int projectId;
    private int createPurchase;
    private int isAdd;
    private int machieid;
    private int labourDetailId;
    private int state;
    private String workId, workName, workImg;

    private TextView nameTv, classifyTv, modelTv, numberTv, priceTv, unitTv, workTv;
    private EditText countEt, remarkEt;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_servicepurchase_addoredit_machine);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 2);
        orderId = intent.getIntExtra("orderId", 0);
        projectId = intent.getIntExtra("projectId", 0);
        createPurchase = intent.getIntExtra("createPurchase", 0);
        isAdd = intent.getIntExtra("isAdd", 0);
        machieid = intent.getIntExtra("machieid", 0);
        labourDetailId = intent.getIntExtra("labourDetailId", 0);
        state = intent.getIntExtra("state", 0);
        workId = intent.getStringExtra("workId");
        workName = intent.getStringExtra("workName");
        workImg = intent.getStringExtra("workImg");

        nameTv = (TextView) findViewById(R.id.tv_name);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        modelTv = (TextView) findViewById(R.id.tv_model);
        numberTv = (TextView) findViewById(R.id.tv_number);
        priceTv = (TextView) findViewById(R.id.tv_price);
        unitTv = (TextView) findViewById(R.id.tv_unit);
        workTv = (TextView) findViewById(R.id.tv_work);
        countEt = (EditText) findViewById(R.id.et_count);
        remarkEt = (EditText) findViewById(R.id.et_remark);

        workTv.setText(TextUtils.isEmpty(workName) ? "" : workName);
        if (isAdd == 1) {
            // getDoubleExtra returns the passed count or 1, and String.valueOf prints doubles with
            // a decimal, so a count of 2 shows as "2.0" and the default as "1.0".
            countEt.setText(String.valueOf(intent.getDoubleExtra("count", 1)));
            remarkEt.setText(intent.getStringExtra("remark"));
        } else {
            // Outside the isAdd path the field starts at "1"; the detail response may later
            // replace it with the stored qty.
            countEt.setText("1");
        }
        // 可保存时右上角显示“保存”
        if (isAdd == 1 || (type == 1 && state == 0) || (type == 2 && createPurchase == 0)) {
            // The condition matches the three branches of onIntentClick, so the button appears
            // only when a save can do something; type 1 with state 1, for example, gets no button.
            setOperationContent("保存");
        }
        setLoadingDiaLog(true);
        // Both lookups use request code 355, so onSuccess fills the same fields whether the entry
        // comes from an order line (labourDetailId) or from the project by machieid.
        if (type == 1) {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourdetail&orderId=" + orderId
                    + "&labourDetailId=" + labourDetailId, 355, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=quotadetail&projectId=" + projectId
                    + "&id=" + machieid, 355, this);
        }
    }

    @Override
    protected String setTitleString() {
        return "劳务详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // An empty or all-space quantity stops here. Only the isAdd path checks that the text is a
        // number; the two POST paths send it as typed.
        String count = countEt.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            ToastUtils.showShortCenterToast(this, "请输入数量");
            return;
        }
        String remark = remarkEt.getText().toString();
        // isAdd is tested first, so it wins over type: an isAdd screen never posts, even with type
        // 1 and state 0.
        if (isAdd == 1) {
            double countValue;
            try {
                countValue = Double.parseDouble(count);
            } catch (NumberFormatException e) {
                ToastUtils.showShortCenterToast(this, "请输入正确的数量");
                return;
            }
            Intent data = new Intent();
            data.putExtra("position", orderId);
            data.putExtra("count", countValue);
            data.putExtra("remark", remark);
            data.putExtra("workId", workId);
            data.putExtra("workName", workName);
            data.putExtra("workImg", workImg);
            // The work fields are returned exactly as received, since this screen only displays
            // the work name and never edits it.
            setResult(25426, data);
            finish();
        } else if (type == 1 && state == 0) {
            // Both POST branches use request code 20872, so a successful save from either one
            // shows the server message and closes the screen.
            HashMap<String, String> map = new HashMap<>();
            map.put("labNum", count);
            map.put("labRemark", remark);
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=editorderlabour&orderId=" + orderId
                    + "&labourDetailId=" + labourDetailId, 20872, map, this);
        } else if (type == 2 && createPurchase == 0) {
            HashMap<String, String> map = new HashMap<>();
            // labourIdStr carries the single machieid as text, e.g. 17 becomes "17".
            map.put("labourIdStr", machieid + "");
            map.put("labNum", count);
            map.put("labRemark", remark);
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addorderlabour&orderId=" + orderId
                    + "&projectId=" + projectId, 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // Any response whose status is not 200 shows the server msg in a dialog and stops, for
        // both request codes.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        if (code == 355) {
            JSONObject data = obj.getJSONObject("data");
            // A missing data object leaves the screen as onCreate set it up.
            if (data == null) {
                return;
            }
            nameTv.setText(data.getString("name"));
            classifyTv.setText("类别：" + data.getString("categoryName"));
            modelTv.setText("类型：" + data.getString("typeName"));
            numberTv.setText("编号：" + data.getString("number"));
            priceTv.setText("单价：" + data.getString("unitPrice"));
            unitTv.setText("单位：" + data.getString("unitName"));
            // In isAdd mode the count and remark passed in by the caller are kept; otherwise a
            // non-empty server qty and remark replace the defaults.
            if (isAdd != 1) {
                if (!TextUtils.isEmpty(data.getString("qty"))) {
                    countEt.setText(data.getString("qty"));
                }
                if (!TextUtils.isEmpty(data.getString("remark"))) {
                    remarkEt.setText(data.getString("remark"));
                }
            }
        } else if (code == 20872) {
            ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // The loading dialog opened before each request is closed on failure as well as on
        // success.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
}
