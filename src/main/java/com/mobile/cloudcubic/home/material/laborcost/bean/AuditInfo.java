/*
 * Plain data holder for one approval step, exposed as public fields with no logic; the ints
 * default to 0 and the strings to null.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import java.io.Serializable;

/**
 * 审批节点。
 */
public class AuditInfo implements Serializable {
    public String title;
    public int status;
    public int audit;
    public int auditUserId;
    public int userListType;
    public String name;
    public String time;
    public String result;
    public String remark;
}
