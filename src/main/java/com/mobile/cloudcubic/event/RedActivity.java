/*
 * Screen for an event red packet. It shows text passed in through the "data" bundle and claims the
 * packet when the button is pressed. The click sends a GET with the event id under request code
 * 355 and shows a loading dialog. onSuccess and onFailure both hide the dialog. A status of 200
 * puts the server message on the screen; any other status shows it in an alert.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 活动红包：显示活动说明（data 里的 title、tipone、tiptwo），按活动 id 领取红包
 */
public class RedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the "data" bundle and sent as activeid; Bundle.getInt gives 0 if the key is
     * absent.
     */
    private int id;
    private TextView mResultTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // getBundleExtra returns null when the caller omits "data", and the next line then throws,
        // so every caller must pass this bundle.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        // Only a non-null title replaces the default title from setTitleString.
        if (data.getString("title") != null) {
            setTitleContent(data.getString("title"));
        }
        ((TextView) findViewById(R.id.red_tipone_tx)).setText(data.getString("tipone"));
        ((TextView) findViewById(R.id.red_tiptwo_tx)).setText(data.getString("tiptwo"));
        mResultTx = (TextView) findViewById(R.id.red_result_tx);
        findViewById(R.id.red_get_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_red_main);
    }

    @Override
    protected String setTitleString() {
        return "活动红包";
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
        if (v.getId() == R.id.red_get_btn) {
            // The dialog stays up until one of the callbacks hides it, so every path of both
            // callbacks must call setLoadingDiaLog(false).
            setLoadingDiaLog(true);
            // Only one request is ever sent, so the callbacks do not check the code.
            _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=redpacket&activeid=" + id, 355, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Success writes the server's msg into the result text on the page, while failures use a
        // modal alert instead.
        if (jsonobj.getIntValue("status") == 200) {
            mResultTx.setText(jsonobj.getString("msg"));
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Failure handling is left to Config, after the dialog is hidden.
        Config.setRequestFailure(this, obj);
    }
}
