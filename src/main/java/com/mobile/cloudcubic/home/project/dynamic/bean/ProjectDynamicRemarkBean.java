package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One remark on a dynamic entry: author realName, time, memo text and attached files in attaRows.
 */
public class ProjectDynamicRemarkBean implements Serializable {
    public List<FileProjectDynamic> attaRows;
    public int id;
    public String memo;
    public String realName;
    public String time;
}
