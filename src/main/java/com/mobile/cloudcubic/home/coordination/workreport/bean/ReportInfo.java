/*
 * Holds one work report and its linked planned task. readCount and status start at 0 and itemType
 * starts at 1, while the other fields default to null or 0.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

public class ReportInfo {
    public String time;
    public String userHead;
    public String userName;
    public String endTime;
    public String completedWork;
    public String helpWork;
    public String executorStr;
    public String content;
    public int id;
    public int ifRead;
    public String missionTitle;
    public int cspId;//计划任务关联id
    public int cspStatus;
    public String startTime;//计划任务开始时间
    public int readCount = 0;
    public int status = 0;
    public int type;
    public int itemType = 1;
}
