/*
 * Plain holder for one group's id, name and two person counts.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 潜在客户分组
 */
public class PotentialClientGroup {
    public int id;
    public String name;
    public int totalPersonCount;//总人数
    public int alreadyCount;//已跟踪（已通话）人数
}
