/*
 * One work order, or a first-level class whose children sit in childOrderInfoList, which starts
 * empty.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

import java.util.ArrayList;
import java.util.List;

//工单；分类时也作一级分类
public class WorkOrderInfo {
    public int id;
    public String name;
    public String content;
    public String time;
    public String stastus;
    public int statusid;
    public List<ChildOrderInfo> childOrderInfoList = new ArrayList<>();
}
