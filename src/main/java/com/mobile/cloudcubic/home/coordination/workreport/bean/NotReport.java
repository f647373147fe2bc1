/*
 * Plain holder for one person who has not submitted a report.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 未提交汇报的人员
 */
public class NotReport {
    public int id;
    public String name;
    public String department;
    public String userhead;
}
