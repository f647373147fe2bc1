/*
 * Serializable line of a sales detail list; number, price and count are kept as display strings,
 * not numeric values.
 */
package com.mobile.cloudcubic.home.finance.entity;

import java.io.Serializable;

/**
 * 主材销售明细的一行。
 */
public class SalesDetails implements Serializable {
    public int id;
    public String imgUrl;
    public String name;
    public String spec;
    public String number;
    public String price;
    public String count;
}
