/*
 * Plain holder for one announcement row, with public fields and no behaviour of its own.
 */
package com.mobile.cloudcubic.free.information.news.bean;

//公告
public class InformationInfo {
    public int id;
    public String title;
    public String name;
    public String time;
    public String imgUrl;
    public int status;
    public String statusStr;
    public int overStatus;
    public int isRead;
}
