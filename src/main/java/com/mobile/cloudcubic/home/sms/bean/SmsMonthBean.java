/*
 * One month of detail data as SmsDetailAdapter shows it: date, getCount and useCount as Strings,
 * and an entry list that starts empty, not null.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


/**
 * 按月分组的明细。
 */
public class SmsMonthBean implements Serializable {
    public String date;
    public String getCount;
    public String useCount;
    public List<SmsDetailBean> beanList = new ArrayList<>();
}
