/*
 * Lists a device's recording segments for playback. onCreate reads the extras and shows the serial
 * and the overall time range. It then parses the snippets JSON into Snippet objects with Gson and
 * turns each one into a start–end row in a plain ListView. time() turns second counts into text
 * with one shared formatter.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.Snippet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 监控录像回放（extras：sn 设备序列号，start、end 可回放的时间范围（秒），snippets 录像片段的 JSON）
 */
public class VodActivity extends BaseActivity {

    /**
     * Formats in the device's default time zone and locale, so the same seconds value can read
     * differently on another device.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String sn = getIntent().getStringExtra("sn");
        // A missing start or end reads as 0 and so shows the epoch start.
        int start = getIntent().getIntExtra("start", 0);
        int end = getIntent().getIntExtra("end", 0);
        String json = getIntent().getStringExtra("snippets");
        TextView rangeTx = (TextView) findViewById(R.id.vod_range_tx);
        TextView emptyTx = (TextView) findViewById(R.id.vod_empty_tx);
        ListView listView = (ListView) findViewById(R.id.vod_list);
        rangeTx.setText("设备序列号：" + (sn == null ? "" : sn) + "\n回放范围：" + time(start) + " 至 " + time(end));
        List<Snippet> snippets = null;
        // Null or empty JSON skips parsing and leaves rows empty, which makes the empty message
        // visible.
        if (!TextUtils.isEmpty(json)) {
            snippets = new Gson().fromJson(json, new TypeToken<List<Snippet>>() {
            }.getType());
        }
        ArrayList<String> rows = new ArrayList<>();
        if (snippets != null) {
            for (Snippet snippet : snippets) {
                rows.add(time(snippet.getStart()) + " - " + time(snippet.getEnd()));
            }
        }
        emptyTx.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private String time(int seconds) {
        // Multiplying by 1000L keeps the product a long. An int product would overflow for any
        // value above 2,147,483 seconds.
        return format.format(new Date(seconds * 1000L));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_vod_activity);
    }

    @Override
    protected String setTitleString() {
        return "录像回放";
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
