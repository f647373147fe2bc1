package com.mobile.cloudcubic.home.project.dynamic.entity;

import java.io.Serializable;

/**
 * Serializable child acceptance item with name and childname, num text, state and submit state
 * with their display strings, a remark id, remouldRemark, time and type.
 */
public class AcceptanceProjectChild implements Serializable {
    public String acceptacnStr;
    public String childname;
    public int id;
    public String name;
    public String num;
    public int remarkId;
    public String remouldRemark;
    public int state;
    public String stateStr;
    public int submitState;
    public String submitStateStr;
    public String time;
    public int type;
}
