package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 跟单日志
 */
public class IpMobileLog {
    public int id;
    public String name;//记录人
    public String createtime;//时间
    public String remark;//内容
}
