package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable dynamic entry with attachment, comment and node counts, two sets of avatar and
 * real-name fields, log time and content, status text, and a list of ProjectDynamicRemarkBean
 * remarks.
 */
public class DynamicBean implements Serializable {
    public int attachmentCount;
    public String avatars;
    public String avatars1;
    public int commentCount;
    public String createTime;
    public int cspId;
    public int id;
    public int isCollect;
    public String logContent;
    public String logTime;
    public List<ProjectDynamicRemarkBean> markList;
    public int module;
    public String moduleName;
    public String name;
    public int nodeCount;
    public String realName;
    public String realName1;
    public String status;
    public String statusStr;
    public String title;
}
