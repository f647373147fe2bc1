/*
 * Person row in attendance statistics; signList starts empty, so tags can be added without a null
 * check.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

import java.util.ArrayList;

/**
 * 考勤统计中的人员
 */
public class ClockInPeopleInfo {
    public int id;
    public String name;
    public String headUrl;
    public String depatrment;
    public String columnStr;
    public String rank;
    public String unit;
    public String value;
    public int quantity;
    public int isPrint;
    public int printCount;
    public ArrayList<Sign> signList = new ArrayList<>();
}
