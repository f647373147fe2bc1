/*
 * Read by OrderFormAdapter, which shows every field except id.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity;

import java.io.Serializable;

/**
 * 项目的材料订单
 */
public class OrderForm implements Serializable {
    public int id;
    public String billNo;
    public String supplier;
    public String statusStr;
    public String createTime;
}
