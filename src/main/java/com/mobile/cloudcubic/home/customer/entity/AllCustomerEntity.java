/*
 * Serializable group of filter conditions: a group name, a per-row column count and its
 * ChangeScreen items.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选条件分组
 */
public class AllCustomerEntity implements Serializable {
    public String name;//分组名称
    public int number;//每行列数
    public List<ChangeScreen> mScreenList;//分组下的条件
}
