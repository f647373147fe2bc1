/*
 * Data holder for a permission menu; its child functions and nested menus both start as empty
 * lists.
 */
package com.mobile.cloudcubic.free.entity;

import java.util.ArrayList;
import java.util.List;

//角色权限（菜单）
public class AssignRolePermissions {
    public int id;
    public String name;
    public int isMemu;
    public List<AssignRoleChild> children = new ArrayList<>();
    public List<AssignRolePermissions> assign = new ArrayList<>();
}
