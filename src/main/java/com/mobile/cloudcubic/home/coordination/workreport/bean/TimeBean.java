/*
 * Start and end of a statistics period, kept as text.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 统计的起止时间
 */
public class TimeBean {
    public String startTime;
    public String endTime;
}
