/*
 * Serializable pair of public key and value strings for one filter condition.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:筛选条件（键、值）
 */
public class FilterSet implements Serializable {
    public String key;
    public String value;
}
