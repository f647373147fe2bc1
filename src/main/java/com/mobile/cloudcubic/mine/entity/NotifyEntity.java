/*
 * Public-field holder for one push notification switch; isforbidden is kept as an int.
 */
package com.mobile.cloudcubic.mine.entity;

//推送通知开关
public class NotifyEntity {
    public String id;
    public String name;
    public String imgpath;
    public String lastNoticeDate;
    public int isforbidden;
}
