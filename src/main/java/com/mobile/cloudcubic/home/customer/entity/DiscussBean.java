/*
 * Serializable id/value pair for one selectable option.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;

/**
 * 洽谈次数/重要程度选项
 */
public class DiscussBean implements Serializable {
    public int id;
    public String value;
}
