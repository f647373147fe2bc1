/*
 * Holds one monitoring device's record as public mutable fields with no logic of its own. The
 * numbered network fields form two separate slots, each with a type, an icon and a level.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.entity;

/**
 * 监控设备
 */
public class Equipment {
    public int id;
    public String name;
    public String deviceCode;
    public String imgUrl;
    public String projectName;
    public int projectid;
    public int status;
    public int isonline;
    public int isPay;
    public int isEdit;
    public String deadline;
    public String lastday;
    public String op;
    public String networktype1;
    public String networktype1icon;
    public String networklevel1;
    public String networktype2;
    public String networktype2icon;
    public String networklevel2;
}
