/*
 * Plain data record used both for a category and for a form; a category lists its forms in
 * applist.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.util.ArrayList;

/**
 * 可发起的审批（分组及组内的表单）
 */
public class InitiateApproval {
    public int id;
    public String name;
    public String icon;
    public String fromId;
    public String workFlowName;
    public int workFlowInfoCount;
    public int isFrontWork;
    public int signCardTomorrowTime;
    /**
     * Starts empty rather than null, so a form with no children reports a size of 0.
     */
    public ArrayList<InitiateApproval> applist = new ArrayList<>();
}
