/*
 * Serializable data holder for one entry with a money amount kept as text, name, remark, time,
 * numeric type and status with their display strings, and attached image rows.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import java.io.Serializable;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import java.util.ArrayList;
import java.util.List;

public class RewardAndPunishment implements Serializable {
    public int id;
    public ArrayList<FileProjectDynamic> imageRows;
    public String money;
    public String name;
    public String remark;
    public int status;
    public String statusStr;
    public String statusback;
    public String statusfont;
    public String time;
    public int type;
    public String typeStr;
}
