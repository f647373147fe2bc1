/*
 * Serializable public-field record of a labour or machine entry; its count, remark and work fields
 * match the extras AddOrEditMachineActivity returns.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.beans;

import java.io.Serializable;

/**
 * 劳务/机械。
 */
public class MachineInfo implements Serializable {
    public int id;
    public int labourDetailId;
    public String machineName;
    public String machineClassify;
    public String machineModel;
    public String machineNumber;
    public String machinePrice;
    public String machineReferencePrice;
    public String machineCount;
    public String unit;
    public double count;
    public String remark;
    public String workId;
    public String workName;
    public String workImg;
    public boolean isChoise;
}
