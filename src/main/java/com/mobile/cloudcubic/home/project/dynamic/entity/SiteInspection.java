package com.mobile.cloudcubic.home.project.dynamic.entity;

import java.io.Serializable;

/**
 * Serializable inspection line with text fields str, fine, reward and last, plus an int type.
 */
public class SiteInspection implements Serializable {
    public String fine;
    public String last;
    public String reward;
    public String str;
    public int type;
}
