/*
 * Sets up the shared edit form for both weekly and monthly reports. The class extra picks the
 * label set and the title, while the five field keys stay the same. The save action is the class
 * extra itself, or editweekly when it is absent.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

/**
 * 编辑周报、月报（extra class：editweekly / editmonthly）
 */
public class EditWeeklyActivity extends PlanEditActivity {

    private boolean isMonthly() {
        return "editmonthly".equals(className);
    }

    @Override
    protected String[] labels() {
        return isMonthly() ? new String[]{"本月完成工作", "本月工作总结", "下月工作计划", "需协调工作", "备注"}
                : new String[]{"本周完成工作", "本周工作总结", "下周工作计划", "需协调工作", "备注"};
    }

    @Override
    protected String[] fields() {
        return new String[]{"completedWork", "summaryWork", "nextWork", "helpWork", "content"};
    }

    @Override
    protected String action() {
        return className == null ? "editweekly" : className;
    }

    @Override
    protected String setTitleString() {
        return isMonthly() ? "编辑月报" : "编辑周报";
    }
}
