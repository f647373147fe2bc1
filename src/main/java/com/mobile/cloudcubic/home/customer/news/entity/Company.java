/*
 * Holds an ordering company's display name and company code as a serializable value object.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.io.Serializable;

/**
 * 下单公司
 */
public class Company implements Serializable {
    public String name;
    public String companycode;
}
