/*
 * One statistics category with hint text, a quantity held as text, and a colour.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * 考勤统计的分类数据
 */
public class ClickInInfo {
    public int id;
    public String hint;
    public String quantity;
    public String fontColor;
}
