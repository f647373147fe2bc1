/*
 * Serializable record of public fields; approval is stored as an int flag, not a boolean.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import java.io.Serializable;

/**
 * 设计进度模板
 */
public class TemplateDetails implements Serializable {
    public int id;
    public String name;
    public String time;
    public int approval;//是否走审批流程
    public String remark;
}
