/*
 * Shows a block of rule text in a fixed layout. onCreate writes ruleText() into it, so subclasses
 * only override ruleText and the title. It sends no requests, so its callbacks are empty.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 签到规则说明
 */
public class TextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.rule_content_tx)).setText(ruleText());
    }

    /**
     * Called from onCreate once the layout is in place. Subclasses override it to show their own
     * rules, as CircleRuleActivity does.
     */
    protected String ruleText() {
        return "1. 每天可签到一次，签到后当天的日期在日历上标出。\n2. 当月累计签到天数在签到页显示。\n3. 排行榜按签到次数排名。";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_text_rule_main);
    }

    @Override
    protected String setTitleString() {
        // Subclasses that change the text should override this too, or they keep this title.
        return "签到规则";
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
