/*
 * Serializable holder for one detail entry; dates and times stay as Strings, while sendCount and
 * isDetails are ints.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 短信/充值明细的一条。
 */
public class SmsDetailBean implements Serializable {
    public int id;
    public String title;
    public String packageName;
    public String createtime;
    public String deadline;
    public String beginDate;
    public String sendTime;
    public int sendCount;
    public int isDetails;
    public String content;
}
