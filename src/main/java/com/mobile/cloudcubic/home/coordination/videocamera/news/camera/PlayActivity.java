/*
 * Shows a live-view page titled with the deviceName extra and showing the sn extra. It sends no
 * requests, and its response callbacks do nothing.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 监控直播（extras：sn 设备序列号，deviceName 设备名称，token 平台令牌）。
 * 画面由设备 SDK 解码显示，此处只有播放区域与设备信息。
 */
public class PlayActivity extends BaseActivity {

    private String sn;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        TextView stateTx = (TextView) findViewById(R.id.play_state_tx);
        TextView snTx = (TextView) findViewById(R.id.play_sn_tx);
        stateTx.setText("实时画面");
        // sn is only assigned in onCreateView, so this line relies on that having run first; a
        // missing extra shows an empty serial.
        snTx.setText("设备序列号：" + (sn == null ? "" : sn));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        sn = getIntent().getStringExtra("sn");
        deviceName = getIntent().getStringExtra("deviceName");
        setContentView(R.layout.home_coordination_videocamera_news_camera_play_activity);
    }

    @Override
    protected String setTitleString() {
        // An empty or missing deviceName falls back to the generic title.
        return TextUtils.isEmpty(deviceName) ? "实时监控" : deviceName;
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
