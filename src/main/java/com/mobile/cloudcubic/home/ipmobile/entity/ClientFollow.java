/*
 * Selectable follow-up option holding an id, a display name and a checkId flag.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 跟进选项（报备日期、快速记录、重要程度、成交状态等）
 */
public class ClientFollow {
    public int id;
    public String name;
    public int checkId;//1选中
}
