/*
 * Bundles the chosen companies, departments and personnel for passing between selection screens.
 * Each list is created empty, and type is an int tag left to the receiver to read.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;

import java.util.ArrayList;

/**
 * 选人页面之间传递的已选公司、部门、人员
 */
public class SelectListInfo {
    public int type;
    public ArrayList<DepartmentInfo> selectCompanyList = new ArrayList<>();
    public ArrayList<DepartmentInfo> selectDepartmentList = new ArrayList<>();
    public ArrayList<PersonnelInfo> selectPersonnelList = new ArrayList<>();
}
