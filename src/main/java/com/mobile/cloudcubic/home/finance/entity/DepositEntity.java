/*
 * Plain serializable holder for one list entry: an id, a title, a time string and an integer
 * isBill flag.
 */
package com.mobile.cloudcubic.home.finance.entity;

import java.io.Serializable;

/**
 * 保证金/退款记录的一条：标题、时间及类型（isBill）。
 */
public class DepositEntity implements Serializable {
    public int id;
    public String title;
    public String time;
    public int isBill;
}
