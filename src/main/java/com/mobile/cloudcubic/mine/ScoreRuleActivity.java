/*
 * Gives TextActivity a fixed rule text and the screen title.
 */
package com.mobile.cloudcubic.mine;

import com.mobile.cloudcubic.event.TextActivity;

/**
 * 公司评分规则说明
 */
public class ScoreRuleActivity extends TextActivity {

    @Override
    protected String ruleText() {
        return "施工、设计、服务、综合四项各按 1 至 5 星评分，公司评分为各项评分的平均值。";
    }

    @Override
    protected String setTitleString() {
        return "评分规则";
    }
}
