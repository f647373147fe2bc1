/*
 * Shows one prize's name and remarks, fetched by the prizesid in "data", and shows the state
 * passed in with it. The claim button opens ExchangeDetailsActivity with num 2 and the prize id.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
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
 * 我的奖品详情（data 里带 prizesid、state）：显示奖品并申请领取（ExchangeDetailsActivity）
 */
public class PrizesActivity extends BaseActivity implements View.OnClickListener {

    private int prizesid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        prizesid = data.getInt("prizesid");
        ((TextView) findViewById(R.id.prize_state_tx)).setText(data.getString("state"));
        findViewById(R.id.prize_get_btn).setOnClickListener(this);
        setLoadingDiaLog(true);
        // Only one request is sent, so onSuccess does not check the tag 355.
        _Volley().volleyRequest_GET("/mobileHandle/users/exchange.ashx?action=prizesdetail&prizesid=" + prizesid, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_prizes_main);
    }

    @Override
    protected String setTitleString() {
        return "奖品详情";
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
        if (v.getId() == R.id.prize_get_btn) {
            Intent intent = new Intent(this, ExchangeDetailsActivity.class);
            Bundle data = new Bundle();
            // Unlike JiiBankaActivity, which sends num 1 together with points and money, this
            // sends only num 2 and prizesid.
            data.putInt("num", 2);
            data.putInt("prizesid", prizesid);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            // Accepts the fields either nested under "data" or at the top level. For example,
            // {"status":200,"prizesname":"X"} has no "data" object, so the top-level object is
            // used.
            JSONObject data = jsonobj.getJSONObject("data") == null ? jsonobj : jsonobj.getJSONObject("data");
            ((TextView) findViewById(R.id.prize_name_tx)).setText(data.getString("prizesname"));
            ((TextView) findViewById(R.id.prize_remarks_tx)).setText(data.getString("remarks"));
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }
}
