/*
 * Serializable option record. id defaults to 0 and name to null.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.bean;

import java.io.Serializable;

/**
 * 报表筛选选项
 */
public class SignChildInfo implements Serializable {
    public int id;
    public String name;
}
