/*
 * Sets up the shared edit form for a task with four rows. Unlike the report pages, it always saves
 * with the edittask action whatever the class extra says.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

/**
 * 编辑任务
 */
public class EditMissionActivity extends PlanEditActivity {

    @Override
    protected String[] labels() {
        return new String[]{"任务标题", "开始日期", "结束日期", "任务内容"};
    }

    @Override
    protected String[] fields() {
        return new String[]{"title", "beginDate", "endDate", "content"};
    }

    @Override
    protected String action() {
        return "edittask";
    }

    @Override
    protected String setTitleString() {
        return "编辑任务";
    }
}
