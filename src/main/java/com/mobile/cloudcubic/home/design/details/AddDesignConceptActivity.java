/*
 * Collects a design-concept remark and posts it as a custom property for the template id and item
 * id from the Intent, using the same endpoint and request code 20872 as the communication screen
 * but with no photos. Submitting is blocked with a toast while the trimmed text is empty. On a 200
 * status the "ProgressDetails" event is posted and a success dialog is shown; otherwise the
 * server's msg appears in a plain alert.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 填写设计理念
 */
public class AddDesignConceptActivity extends BaseActivity {

    private EditText remarkTv;
    private int cspId;//选项id
    private int id;//模板id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("提交");
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        // Missing extras default to 0 and are sent as the itemid and templateid query parameters.
        cspId = getIntent().getIntExtra("cspId", 0);
        id = getIntent().getIntExtra("id", 0);
        setOperationContent("提交");
        remarkTv.setHint("请填写合适的内容,这对其他同事很有帮助");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_adddesignconcept_activity);
    }

    @Override
    protected String setTitleString() {
        return "填写设计理念";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Whitespace-only text counts as empty, while the remark actually sent is the untrimmed
        // text.
        if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请先填写内容");
        } else {
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            String remark = remarkTv.getText().toString();
            Map<String, String> map = new HashMap<>();
            map.put("remark", remark);
            // Only the remark goes in the body; both ids travel in the query string.
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=addprojectcustomproperty&templateid="
                    + id + "&itemid=" + cspId, 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Replies with any other request code are ignored apart from closing the loading dialog.
        if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                EventBus.getDefault().post("ProgressDetails");
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object object, int requestCode) {
        // Closes the loading dialog opened in onIntentClick and leaves error reporting to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, object);
    }
}
