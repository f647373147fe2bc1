/*
 * Data holder for a company member: id, name and mobile number.
 */
package com.mobile.cloudcubic.free.entity;

//成员
public class CompanyMember {
    public int id;
    public String name;
    public String mobile;
}
