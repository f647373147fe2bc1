/*
 * Id and name pair for one work order class shown by TabNameAdapter.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

/**
 * 工单分类
 */
public class TabInfo {
    public int id;
    public String name;
}
