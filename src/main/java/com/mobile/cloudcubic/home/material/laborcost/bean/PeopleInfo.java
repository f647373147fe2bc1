/*
 * Serializable data holder for one worker, with contact, bank and amount fields, most of them
 * strings.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import com.mobile.cloudcubic.home.entity.AllTitleBar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工人及其人工费额度
 */
public class PeopleInfo implements Serializable {
    public int id;
    public String name;
    public String headUrl;
    public String pinyin;
    public String mobile;
    public String bankName;
    public String bankAccount;
    public String ysTotal;
    public String ysRealTotal;
    public String ysTotalRemain;
    public int isOpenTotalXZ;
    public String ysPrice;
    public String realPrice;
    public String ysRemain;
    public int isOpenXZ;
    /**
     * Starts as an empty list, so readers need no null check unless it is reassigned; serializing
     * requires every AllTitleBar in it to be serializable.
     */
    public ArrayList<AllTitleBar> stockRows = new ArrayList<>();
}
