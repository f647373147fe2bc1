/*
 * Sets up the shared edit form for a daily report with four labelled rows mapped to detail keys.
 * It saves under the class extra's action, or editdaily when that extra is absent.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

/**
 * 编辑日报
 */
public class EditDailyActivity extends PlanEditActivity {

    @Override
    protected String[] labels() {
        return new String[]{"今日完成工作", "未完成工作", "需协调工作", "备注"};
    }

    @Override
    protected String[] fields() {
        return new String[]{"completedWork", "unfinishedWork", "helpWork", "content"};
    }

    @Override
    protected String action() {
        return className == null ? "editdaily" : className;
    }

    @Override
    protected String setTitleString() {
        return "编辑日报";
    }
}
