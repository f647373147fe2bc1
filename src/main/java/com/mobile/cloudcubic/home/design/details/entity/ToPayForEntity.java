/*
 * Serializable list row of public fields; amounts are kept as strings, and fontColor and backColor
 * pair with status and statusStr for display.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import java.io.Serializable;

/**
 * 设计定金（意向书）列表项
 */
public class ToPayForEntity implements Serializable {
    public int id;
    public int type;
    public String name;
    public String receivable;//应收
    public String netReceipts;//实收
    public int status;
    public String statusStr;
    public String fontColor;
    public String backColor;
}
