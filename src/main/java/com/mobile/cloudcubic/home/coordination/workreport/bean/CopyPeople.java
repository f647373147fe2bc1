/*
 * Plain holder for a person, or for a company or department entry marked by isCompany.
 * PeopleActivity reads its name and headUrl.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 抄送人/可见范围人员（也可能是公司、部门）
 */
public class CopyPeople {
    public int id;
    public String stringId;
    public String name;
    public String headUrl;
    public int companyId;
    public String companyName;
    public int departmentId;
    public int choiseCount;
    public int choisetype;
    public int isChoise;
    public boolean isCompany;
}
