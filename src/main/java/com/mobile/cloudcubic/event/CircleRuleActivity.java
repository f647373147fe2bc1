package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 抽奖规则说明
 */
public class CircleRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.rule_content_tx)).setText("1. 抽奖次数以活动页显示的剩余次数为准，用完即止。\n2. 中奖结果以抽奖后弹出的提示为准，可在中奖记录中查看。");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_text_rule_main);
    }

    @Override
    protected String setTitleString() {
        return "抽奖规则";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
