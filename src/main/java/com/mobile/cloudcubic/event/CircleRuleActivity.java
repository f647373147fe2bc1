/*
 * Shows the lottery rules by reusing TextActivity's layout, lifecycle and back handling,
 * overriding only the rule text and the title.
 */
package com.mobile.cloudcubic.event;

/**
 * 抽奖规则说明
 */
public class CircleRuleActivity extends TextActivity {

    @Override
    protected String ruleText() {
        return "1. 抽奖次数以活动页显示的剩余次数为准，用完即止。\n2. 中奖结果以抽奖后弹出的提示为准，可在中奖记录中查看。";
    }

    @Override
    protected String setTitleString() {
        return "抽奖规则";
    }
}
