/*
 * One day on the attendance calendar, with date text, shift name, state and sign flags.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * 考勤日历的一天
 */
public class CalendarEntity {
    public int id;
    public String signDate;
    public String workName;
    public int state;
    public String colorPoint;
    public int isSign;
    public int day;
}
