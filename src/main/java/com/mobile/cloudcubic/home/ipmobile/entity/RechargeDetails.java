package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 通话时长明细
 */
public class RechargeDetails {
    public int id;
    public String name;//状态
    public int isDetails;//类型
    public String time;//时间
    public String money;//时长
    public String topaytype;//项目类型
}
