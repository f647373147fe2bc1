/*
 * Information for one node of the organization or company tree; SimpleTreeAdapter reads name,
 * userName, departmentName and avatars.
 */
package com.mobile.cloudcubic.free.entity;

//组织架构、公司树的节点信息
public class MemberInfo {
    public String name;
    public String userName;
    public String avatars;
    public String departmentName;
    public String departmentaName;
    public String roleName;
    public String companyCode;
    public int isChonse;
}
