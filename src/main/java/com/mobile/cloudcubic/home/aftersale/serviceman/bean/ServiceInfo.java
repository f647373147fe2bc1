/*
 * Plain serializable holder of three strings, all null until the caller sets them.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

import java.io.Serializable;

/**
 * 售后服务列表的一条。
 */
public class ServiceInfo implements Serializable {
    public String title;
    public String content;
    public String time;
}
