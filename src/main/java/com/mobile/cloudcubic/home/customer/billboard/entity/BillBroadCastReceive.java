package com.mobile.cloudcubic.home.customer.billboard.entity;

import java.io.Serializable;

/**
 * 龙虎榜筛选条件（由榜单页面通过 EventBus 发给各页签）
 */
public class BillBroadCastReceive implements Serializable {
    public String roletype;//权限
    public String flitertype;//页签
    public String specialfliter;//特殊统计
    public String modulefliter;//个人、部门、分公司
    public String fliterdatetype;//日期类型
    public String prevornext;//上一期、下一期
    public String begindate;
    public String enddate;
}
