package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 我的客户九宫格项
 */
public class ClientEntity {
    public String clientCount;//已通话/总数
    public String name;//客户类型名称
    public String num;//客户类型
    public int icon;//图标资源
    public int isFree;//是否体验企业
}
