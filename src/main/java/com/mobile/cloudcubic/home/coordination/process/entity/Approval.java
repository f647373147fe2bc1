/*
 * Plain data record for one approval list row; ApprovalAllAdapter reads name, content, time,
 * urlHead and isColor.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

/**
 * 审批列表的一项
 */
public class Approval {
    public int id;
    public String name;
    public String urlHead;
    public String content;
    public String formId;
    public int isColor;
    public String time;
}
