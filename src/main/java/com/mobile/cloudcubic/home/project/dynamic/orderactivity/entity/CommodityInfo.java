/*
 * One order line for OrderDeailAdapter: isConfirm 1 marks it signed and hides its check box, and
 * isChoise is flipped between 0 and 1 to record selection. Quantities are floats.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity;

import java.io.Serializable;

public class CommodityInfo implements Serializable {
    public String amount;
    public float confirmCount;
    public int id;
    public int isAllConfirm;
    public int isChoise;
    public int isConfirm;
    public int isShowPostQty;
    public String j_barCode;
    public String j_name;
    public String j_spec;
    public String name;
    public int orderDetailId;
    public float postQty;
    public float qty;
    public String remark;
    public int retuestOrderId;
    public String sendAmount;
    public double thisConfirmCount;
    public String totalAmount;
    public String unitName;
}
