/*
 * count is stored as display text, while percent is a float that CustomerTrendsAdapter prints
 * followed by %.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.io.Serializable;

/**
 * 客户趋势占比项
 */
public class CustomerTrends implements Serializable {
    public String name;//客户类别
    public String count;//数量
    public float percent;//占比

    public CustomerTrends(String name, String count, float percent) {
        this.name = name;
        this.count = count;
        this.percent = percent;
    }
}
