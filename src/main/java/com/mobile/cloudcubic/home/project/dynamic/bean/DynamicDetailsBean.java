package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * Log time and content pair, shown as one row by OperationRecordAdapter.
 */
public class DynamicDetailsBean implements Serializable {
    public String logContent;
    public String logTime;
}
