/*
 * Role data with an authorization count, a color split into red, green and blue parts, and a check
 * flag.
 */
package com.mobile.cloudcubic.free.entity;

//角色
public class RoleEntity {
    public int id;
    public String name;
    public int authorizeCount;
    public int colorR;
    public int colorG;
    public int colorB;
    public int checkId;
}
