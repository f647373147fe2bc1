/*
 * Plain holder for one option of a custom field, filled field by field.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 自定义字段的选项
 */
public class CalendrCustomChildBean {
    public int id;
    public String remark;
    public String code;
    public String labelData;
    public int checkStatus;
}
