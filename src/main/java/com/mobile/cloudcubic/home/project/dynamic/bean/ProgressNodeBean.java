package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable progress node with display colours, planned start and completion text, status and
 * exception fields, and a chilRows list of ChildNode entries next to a separate chilCount.
 * isExpanded is a plain flag stored with the node.
 */
public class ProgressNodeBean implements Serializable {
    public String avatars;
    public String backColor;
    public int chilCount;
    public List<ChildNode> chilRows;
    public String colourvalue;
    public String exception;
    public String exceptionColor;
    public String fontColor;
    public int id;
    public boolean isExpanded;
    public String name;
    public String plannedCompletion;
    public String plansToStart;
    public int projectId;
    public String realname;
    public int status;
    public String statusStr;
    public String surname;
    public String time;
}
