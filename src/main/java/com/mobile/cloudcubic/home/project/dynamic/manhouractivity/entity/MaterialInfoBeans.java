/*
 * Plain serializable holder for one material item shown by MachineMaterialAdapter; all fields are
 * public and set from outside, with no logic.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

public class MaterialInfoBeans implements Serializable {
    public int checkId;
    public String classIfy;
    public int id;
    public String name;
    public String number;
    public String price;
    public String referencePrice;
    public String size;
    public String unit;
}
