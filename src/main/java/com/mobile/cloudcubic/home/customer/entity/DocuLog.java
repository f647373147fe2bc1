/*
 * Serializable follow-up log entry with author, memo, times and image paths, plus the reply's
 * memo, next date and images kept in the same object.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;

/**
 * 跟单日志
 */
public class DocuLog implements Serializable {
    public int trackingLogId;
    public String avatars;
    public String userName;
    public String memo;
    public String time;
    public String nextTrackingDate;
    public String createTime;
    public String replyMemo;
    public String replyNextTrackingDate;
    public String[] replyImageRows;
    public String[] imageRows;
}
