package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One year-and-month group of FollowRemarkBean records, drawn as a group by
 * FollowUpDetailsParentAdapter.
 */
public class FollowUpBean implements Serializable {
    public String month;
    public List<FollowRemarkBean> remarks;
    public String year;
}
