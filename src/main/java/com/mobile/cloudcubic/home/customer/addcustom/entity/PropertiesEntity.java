/*
 * Serializable holder for one property (estate) record: id, name, address, province, city and
 * county, plus latitude and longitude.
 */
package com.mobile.cloudcubic.home.customer.addcustom.entity;

import java.io.Serializable;

/**
 * 楼盘（项目）信息
 */
public class PropertiesEntity implements Serializable {
    public int id;
    public String propterName;//楼盘名称
    public String propterAddress;//楼盘地址
    public String province;
    public String city;
    public String county;
    public double latitude;//纬度
    public double longitude;//经度
}
