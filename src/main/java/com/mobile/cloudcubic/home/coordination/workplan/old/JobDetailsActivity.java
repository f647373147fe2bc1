/*
 * Shows one work plan's detail and its replies. The plan id comes from the data Bundle extra, and
 * the detail is fetched again in every onResume with request code 355. onSuccess fills the header
 * fields and rebuilds the reply list from replyRows as plain TextViews. The reply button opens
 * PostReplyActivity, passing the id in the same Bundle layout this page reads.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 工作计划详情（extra data：Bundle，含 id 计划ID、index 列表页签）
 */
public class JobDetailsActivity extends BaseActivity implements View.OnClickListener {

    private int id;
    private ImageView headImg;
    private TextView nameTx, createTimeTx, titleTx, timeTx, contentTx, shareTx;
    private LinearLayout replyLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            // Without a data Bundle, id stays 0 and that value is what gets requested.
            id = data.getInt("id");
        }
        headImg = (ImageView) findViewById(R.id.job_head_img);
        nameTx = (TextView) findViewById(R.id.job_name_tx);
        createTimeTx = (TextView) findViewById(R.id.job_createtime_tx);
        titleTx = (TextView) findViewById(R.id.job_title_tx);
        timeTx = (TextView) findViewById(R.id.job_time_tx);
        contentTx = (TextView) findViewById(R.id.job_content_tx);
        shareTx = (TextView) findViewById(R.id.job_share_tx);
        replyLinear = (LinearLayout) findViewById(R.id.job_reply_linear);
        Button replyBtn = (Button) findViewById(R.id.job_reply_btn);
        replyBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        // Fetching in onResume loads the detail again each time the page comes back to the
        // foreground, for example after PostReplyActivity closes.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=detail&id=" + id, 355, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.job_reply_btn) {
            Intent intent = new Intent(this, PostReplyActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", id);
            data.putInt("num", 1);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and leaves the views as they were.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
        if (data == null) {
            return;
        }
        ImagerLoaderUtil.getInstance(this).displayMyImage(data.getString("avatars"), headImg, R.drawable.userhead_portrait);
        nameTx.setText(data.getString("username"));
        createTimeTx.setText("发表于  " + data.getString("createTime"));
        titleTx.setText(Utils.isContentHtml(data.getString("title")));
        timeTx.setText(data.getString("beginDate") + " " + data.getString("beginTime") + " - " + data.getString("endTime"));
        contentTx.setText(Utils.isContentHtml(data.getString("content")));
        // With no sharename the line is blank. Otherwise ASCII commas become full-width ones, so
        // "A,B" shows as "分享给：A，B".
        shareTx.setText(data.getString("sharename") == null ? "" : "分享给：" + data.getString("sharename").replace(",", "，"));
        // 回复列表
        replyLinear.removeAllViews();
        // The reply views were cleared just above because every onResume loads the detail again;
        // without that, replies would stack up on each return. A missing replyRows key leaves the
        // list empty.
        JSONArray replyRows = JSON.parseArray(data.getString("replyRows"));
        if (replyRows != null) {
            for (int i = 0; i < replyRows.size(); i++) {
                JSONObject reply = replyRows.getJSONObject(i);
                TextView replyTx = new TextView(this);
                // This padding of 8 is in raw pixels, not dp.
                replyTx.setPadding(0, 8, 0, 8);
                replyTx.setTextColor(getResources().getColor(android.R.color.black));
                // Each reply becomes one line of the form "name：content".
                replyTx.setText(reply.getString("name") + "：" + reply.getString("content"));
                replyLinear.addView(replyTx);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_workplan_jobdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "工作计划详情";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
