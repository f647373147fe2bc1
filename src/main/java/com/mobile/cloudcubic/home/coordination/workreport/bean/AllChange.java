/*
 * Event data read by ReportFragment: className picks the target list, and changType 1 marks a
 * keyword search.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 汇报列表刷新/筛选事件
 */
public class AllChange {
    public int changType;
    public int allType;
    public String className;
    public String keyWord;
}
