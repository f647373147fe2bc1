/*
 * Opens the live-view screen for the Contact passed as the "contact" extra. onCreateView reads the
 * extra and sets the layout. onCreate finds the two status views after super.onCreate, so the
 * layout must already be set by then. The status line is fixed text and the info line shows the
 * device id.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;

/**
 * 摄像头实时监控（extras：contact 设备，connectType 连接方式）。画面由设备 SDK 解码显示。
 */
public class ApMonitorActivity_my extends BaseActivity {

    private Contact mContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        TextView stateTx = (TextView) findViewById(R.id.device_state_tx);
        TextView infoTx = (TextView) findViewById(R.id.device_info_tx);
        stateTx.setText("实时画面");
        // A missing contact leaves the id blank rather than throwing.
        infoTx.setText("设备ID：" + (mContact == null ? "" : mContact.contactId));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        mContact = (Contact) getIntent().getSerializableExtra("contact");
        setContentView(R.layout.home_coordination_videocamera_device_info_activity);
    }

    @Override
    protected String setTitleString() {
        // The title falls back to 实时监控 when there is no contact or its name is empty.
        return mContact == null || TextUtils.isEmpty(mContact.contactName) ? "实时监控" : mContact.contactName;
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
