/*
 * Company or department with ids, head counts, int flags and a selection flag.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

/**
 * 公司/部门
 */
public class DepartmentInfo {
    public int id;
    public String name;
    public int companyId;
    public int personCount;
    public int chonseCount;
    public int isChonse;
    public int isdefault;
    public boolean selectStatus;
}
