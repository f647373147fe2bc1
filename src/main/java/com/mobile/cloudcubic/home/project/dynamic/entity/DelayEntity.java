package com.mobile.cloudcubic.home.project.dynamic.entity;

import java.io.Serializable;

/**
 * Serializable delay entry: progressName, typeName, beginDate, a day count with its dayType, and
 * status with its text.
 */
public class DelayEntity implements Serializable {
    public String beginDate;
    public int day;
    public String dayType;
    public int id;
    public String progressName;
    public int status;
    public String statusStr;
    public String typeName;
}
