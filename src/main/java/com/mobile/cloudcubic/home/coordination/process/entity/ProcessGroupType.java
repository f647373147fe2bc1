/*
 * Plain data record for a named, repeatable group of form fields, whose mProcess list starts
 * empty.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.util.ArrayList;

/**
 * 审批表单中可重复的字段组
 */
public class ProcessGroupType {
    public int id;
    public String groupName;
    public int sizeCount;
    public ArrayList<Process> mProcess = new ArrayList<>();
}
