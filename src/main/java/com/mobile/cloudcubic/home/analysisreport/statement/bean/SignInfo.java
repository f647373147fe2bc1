/*
 * Serializable group. contents starts null, not empty, so check it before iterating.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报表筛选分组
 */
public class SignInfo implements Serializable {
    public String title;//分组标题
    public ArrayList<SignChildInfo> contents;//分组下的选项
}
