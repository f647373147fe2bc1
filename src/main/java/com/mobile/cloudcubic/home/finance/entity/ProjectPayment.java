/*
 * Serializable row model for the finance lists that extend PaidListAdapter and for the payment
 * apply list. The text fields are filled per screen, so money2 can hold a non-money string; the
 * payment apply list stores a creation time there.
 */
package com.mobile.cloudcubic.home.finance.entity;

import java.io.Serializable;

/**
 * 财务列表的一行：名称、两行金额及状态标签。
 */
public class ProjectPayment implements Serializable {
    public int id;
    public String name;
    public String contentStr;
    public String content;
    public String money1Str;
    public String money1;
    public String money2Str;
    public String money2;
    public int status;
    public String statusStr;
    public String statusfontcolor;
    public String statusbackcolor;
    public int isNeedCheck;
    public int isCheck;
    public int checkNull;
    public int type;
    public int dataId;
    public int projectId;
    public int bytype;
}
