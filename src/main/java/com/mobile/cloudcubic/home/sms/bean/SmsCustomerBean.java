/*
 * Serializable holder for one SMS recipient row, with fields for contact data, pinyin and eCode
 * sort keys, number, peopleType and a mutable isSelect flag.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 短信接收人（员工、客户或分组）。
 */
public class SmsCustomerBean implements Serializable {
    public int id;
    public String name;
    public String nameStr;
    public String img;
    public String mobile;
    public String pinyin;
    public String eCode;
    public String company;
    public String positionStr;
    public int number;
    public int peopleType;
    public boolean isSelect;
}
