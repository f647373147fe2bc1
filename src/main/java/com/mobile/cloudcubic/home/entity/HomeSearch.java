/*
 * One class covers every row shape in the search result list, so most fields are left unset for
 * any given row type, and no field has an initial value.
 */
package com.mobile.cloudcubic.home.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.List;

/**
 * 首页搜索结果项
 */
public class HomeSearch {
    public int itemtype;//1客户 其它为分组的类型
    public int type;//1客户 2客户分类 3日报 4审批 5项目 6工地 7设计
    public String mouldtype;//分组第一项显示的分组标题
    public String mouldtypeStr;//分组最后一项的分组标题（查看更多）
    public int showmore;//是否显示更多
    public int id;
    public String icon;
    public String projectName;
    public String customerName;
    public String time;
    public String createName;
    public String projectTypeStr;
    public String business;
    public String design;
    public String service;
    public String gcName;
    public String jlName;
    public String exName;
    public String custTypeInt;
    /**
     * Not initialised here, so it stays null until a caller assigns a list; check it before
     * iterating.
     */
    public List<FlowLayoutEntity> lables;
    public String dayOrTime;
    public String blanceTime;
    public String custType;//剩余时间的颜色
    public int custSum;
}
