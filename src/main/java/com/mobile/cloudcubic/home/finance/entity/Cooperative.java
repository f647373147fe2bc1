/*
 * Holds one partner company as public serializable fields: an id and code, logo, name, address,
 * phone, and a numeric status with its label and two display colours.
 */
package com.mobile.cloudcubic.home.finance.entity;

import java.io.Serializable;

/**
 * 合作单位。
 */
public class Cooperative implements Serializable {
    public int id;
    public String companyCode;
    public String imglogo;
    public String companyName;
    public String companyAddress;
    public String companyTel;
    public int status;
    public String statusStr;
    public String statusfontcolor;
    public String statusbackcolor;
}
