/*
 * Category tab with an id, a name, a count and display text.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * 分类标签
 */
public class TabInfo {
    public int id;
    public String name;
    public int count;
    public String tabString;
}
