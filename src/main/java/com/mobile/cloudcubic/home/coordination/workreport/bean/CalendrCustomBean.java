/*
 * Holds one custom field of a report or task. Its options go in childList and the chosen people in
 * selectPeopleList; both lists are created empty, so items can be added without a null check.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.util.ArrayList;

/**
 * 汇报/任务的自定义字段
 */
public class CalendrCustomBean {
    public int id;
    public int type;
    public String title;
    public int checkNull;
    public String defaultContent;
    public String remark;
    public int customLabelDataID;
    public int customLableItemInfo;
    public String muliteItemID;
    public boolean hasChilds;
    public int singleButtonId;
    public ArrayList<CalendrCustomChildBean> childList = new ArrayList<>();
    public ArrayList<CopyPeople> selectPeopleList = new ArrayList<>();
}
