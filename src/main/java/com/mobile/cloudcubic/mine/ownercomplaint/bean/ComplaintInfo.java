/*
 * Public-field holder for one complaint: ids, text, time, and status and evaluation as both code
 * and label.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.bean;

//投诉
public class ComplaintInfo {
    public int id;
    public int projectid;
    public String content;
    public String time;
    public int statusid;
    public int pjstatus;
    public String statusStr;
    public String strpj;
}
