/*
 * Reuses the report-history screen with the reachlist endpoint and its own title; loading,
 * parsing, refresh and the adapter are all inherited unchanged.
 */
package com.mobile.cloudcubic.home.customer.report;

/**
 * 类描述：客户的到店记录（每次到店的时间、方式、提醒人和备注）
 * 传入：projectId 客户id
 */
public class ReportNumberOfStoresActivity extends ReportHistoryActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/client/myclienttreasure.ashx?action=reachlist&projectId=" + projectId;
    }

    @Override
    protected String setTitleString() {
        return "到店记录";
    }
}
