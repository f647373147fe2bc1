/*
 * Plain holder of an id, a name and a quantity.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

/**
 * 通用的 id/名称/数量
 */
public class CurrencyEntity {
    public int id;
    public String name;
    public int quantity;
}
