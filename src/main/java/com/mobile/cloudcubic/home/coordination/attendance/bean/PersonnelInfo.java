/*
 * Person record; SelectPersonnelActivity fills id, userName and headUrl and sets selectStatus on
 * checked entries.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

/**
 * 人员
 */
public class PersonnelInfo {
    public int id;
    public String userName;
    public String headUrl;
    public int companyId;
    public String companyName;
    public int departmentId;
    public int isChonse;
    public int isdefault;
    public boolean selectStatus;
}
