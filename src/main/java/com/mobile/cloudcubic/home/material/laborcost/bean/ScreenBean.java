/*
 * Holds three filter status strings as public fields, all starting null.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import java.io.Serializable;

/**
 * 项目申购筛选条件（劳务申购、材料申购、工人工费的状态）。
 */
public class ScreenBean implements Serializable {
    public String sgstatus;
    public String sgclstatus;
    public String grgfstatus;
}
