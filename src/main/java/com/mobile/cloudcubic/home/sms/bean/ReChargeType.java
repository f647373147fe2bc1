/*
 * Serializable holder for one recharge package; every field is public and unset until a caller
 * fills it, with price and smsCount held as Strings and jinqian and zfjinqian as ints.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 充值套餐。
 */
public class ReChargeType implements Serializable {
    public int id;
    public int type;
    public String name;
    public String price;
    public String latetime;
    public int datetype;
    public int number;
    public int jinqian;
    public int zfjinqian;
    public String smsCount;
    public String hintStr;
}
