/*
 * Plain holder for one task: its ids, text, creation time, and flags kept as ints.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 任务
 */
public class MissionItem {
    public int id;
    public String title;
    public String content;
    public String createTime;
    public int cspId;
    public int isBox;
    public int isCheck;
    public int isComplete;
}
