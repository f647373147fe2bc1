/*
 * Plain data record carrying list filter values: current, keyword, and a start and end time.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

/**
 * 审批列表的筛选条件
 */
public class EventBusEntity {
    public int current;
    public String keyword;
    public String starttime;
    public String endtime;
}
