/*
 * Plain data holder for one permission function under a menu, with a check flag.
 */
package com.mobile.cloudcubic.free.entity;

//角色权限（功能）
public class AssignRoleChild {
    public int id;
    public String name;
    public int isCheck;
}
