/*
 * Plain serializable record of one payment, with every value kept as a string.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import java.io.Serializable;

/**
 * 工费付款记录。
 */
public class PayInfo implements Serializable {
    public String payDate;
    public String payOrder;
    public String payUserMobile;
    public String payName;
    public String realPrice;
}
