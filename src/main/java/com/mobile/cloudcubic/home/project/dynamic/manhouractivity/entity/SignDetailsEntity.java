/*
 * One sign record; SignManhourDetailsAdapter shows its signIsUpDown, signTime and signAddress.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

public class SignDetailsEntity implements Serializable {
    public int id;
    public String signAddress;
    public String signIsUpDown;
    public String signStage;
    public String signTime;
}
