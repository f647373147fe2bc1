/*
 * Serializable dynamic entry for a project list. It holds the record, project and cspId ids,
 * attachment, comment and node counts, log time and content, module, status with its text, back
 * and text colours, and a list of ProjectDynamicRemarkBean remarks.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectDynamicBean implements Serializable {
    public int attachmentCount;
    public String avatars;
    public String backColor;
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
    public int projectId;
    public String projectName;
    public String realName;
    public int status;
    public String statusStr;
    public String textColor;
}
