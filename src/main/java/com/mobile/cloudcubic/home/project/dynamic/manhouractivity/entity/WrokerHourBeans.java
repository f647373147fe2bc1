/*
 * One hours record for WorkerInfoAdapter; work time and price are strings and are shown without
 * any formatting or arithmetic.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

public class WrokerHourBeans implements Serializable {
    public String dateTime;
    public int id;
    public String stockerName;
    public String totalPrice;
    public int userId;
    public String userName;
    public String workTime;
}
