/*
 * Serializable record of one sign-off remark, made of plain public fields with no behavior; amount
 * is an int while count is a string.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity;

import java.io.Serializable;

public class OrderConfirmRemark implements Serializable {
    public String Avatars;
    public int amount;
    public String count;
    public String createName;
    public String createTime;
    public int id;
    public String imgUrl;
    public String remark;
    public String remarkAll;
    public String signDate;
    public String signName;
    public int status;
}
