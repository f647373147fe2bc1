/*
 * Plain serializable record. All four fields, count included, are strings that start null.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

import java.io.Serializable;

/**
 * 维修材料。
 */
public class ServiceMaterialInfo implements Serializable {
    public String title;
    public String size;
    public String model;
    public String count;
}
