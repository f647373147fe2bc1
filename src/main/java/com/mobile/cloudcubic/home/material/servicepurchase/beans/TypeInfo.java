/*
 * Serializable id and display name of one labour or machine type.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.beans;

import java.io.Serializable;

/**
 * 劳务/机械类型。
 */
public class TypeInfo implements Serializable {
    public int id;
    public String name;
}
