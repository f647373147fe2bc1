/*
 * Data holder for one free-service coupon record: name, time, content and state.
 */
package com.mobile.cloudcubic.free.entity;

//服务免单券记录
public class ServiceFreeCouponRecord {
    public String name;
    public String time;
    public String content;
    public String state;
}
