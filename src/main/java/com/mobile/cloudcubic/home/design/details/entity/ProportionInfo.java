package com.mobile.cloudcubic.home.design.details.entity;

import java.io.Serializable;

/**
 * 收款计划分期
 */
public class ProportionInfo implements Serializable {
    public int id;
    public int hireId;//期数
    public String Proportion;//期名
    public String hirePurchase;//分期比例
    public String remark;
    public double fqMoeny;//分期金额
    public double gdMoeny;//固定金额
    public double hjMoeny;//合计金额
    public String installmentPayment;//分期收款
    public String fixedCollection;//固定收款
    public String aggregateCollection;//合计收款
}
