/*
 * Serializable list row; status keeps the numeric code and statusStr its text, with statusback and
 * statusFont giving the display colours.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import java.io.Serializable;

/**
 * 测量列表项
 */
public class MeasureEntity implements Serializable {
    public int id;
    public int type;
    public String name;
    public int status;
    public String statusStr;
    public String statusback;//状态背景色
    public String statusFont;//状态文字色
    public String plannedTime;//计划时间
    public String actualTime;//实际时间
}
