/*
 * One clock-in entry: date, time and explanation text.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * 个人统计某类下的一条打卡
 */
public class InfoList {
    public String signDate;
    public String clockInTime;
    public String clockInExplain;
}
