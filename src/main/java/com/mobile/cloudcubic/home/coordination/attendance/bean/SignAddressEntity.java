/*
 * Clock-in place with a name, an address, latitude and longitude, and an int distance.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

/**
 * 考勤打卡地点
 */
public class SignAddressEntity {
    public int ID;
    public String name;
    public String address;
    public double lat;
    public double lng;
    public int distance;
}
