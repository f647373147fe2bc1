/*
 * Holds one customer source option as an id and display name pair.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.io.Serializable;

/**
 * 客户来源
 */
public class Source implements Serializable {
    public int id;
    public String name;
}
