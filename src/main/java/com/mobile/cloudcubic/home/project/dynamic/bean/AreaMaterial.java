package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * Serializable holder pairing a numeric id with an areaName.
 */
public class AreaMaterial implements Serializable {
    public int id;
    public String areaName;
}
