/*
 * Personal statistics category with a count, a time total and entries; infoLists starts null.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

import java.util.List;

/**
 * 个人统计的一类
 */
public class PersonInfo {
    public int id;
    public String name;
    public int count;
    public String timeCount;
    public List<InfoList> infoLists;
}
