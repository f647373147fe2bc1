/*
 * Event for one check or uncheck. isAdd tells which it is, and the info fields hold the affected
 * company, department or person, alongside an int type.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;

/**
 * 勾选或取消一个公司、部门或人员时发出的事件
 */
public class SelectedInfo {
    public int type;
    public boolean isAdd;
    public DepartmentInfo companyInfo;
    public DepartmentInfo departmentInfo;
    public PersonnelInfo personnelInfo;
}
