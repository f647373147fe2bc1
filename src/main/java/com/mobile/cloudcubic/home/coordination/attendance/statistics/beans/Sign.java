/*
 * Clock-in tag text with font, background and border colours.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * 打卡标签
 */
public class Sign {
    public String content;
    public String fontColor;
    public String backColor;
    public String borderColor;
}
