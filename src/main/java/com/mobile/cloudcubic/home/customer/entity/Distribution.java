/*
 * Serializable commission-split entry: user id, name, percentage share kept as text, and remark.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;

/**
 * 提成分配人员
 */
public class Distribution implements Serializable {
    public int userid;
    public String name;
    public String proportion;//占比（%）
    public String remark;
}
