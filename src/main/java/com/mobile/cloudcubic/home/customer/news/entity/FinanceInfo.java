/*
 * Holds one payment item's id, name and its receivable, paid and unpaid amounts, all amounts kept
 * as strings rather than numbers.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.io.Serializable;

/**
 * 财务信息（付款名称、应收、已付、未付）
 */
public class FinanceInfo implements Serializable {
    public int id;
    public String name;
    public String receivable;
    public String paid;
    public String unpaid;
}
