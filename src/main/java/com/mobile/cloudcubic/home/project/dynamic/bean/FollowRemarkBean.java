package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.io.Serializable;
import java.util.List;

/**
 * One follow-up record. FollowUpDetailsParentAdapter shows avatars, userName, memo, state and
 * imageRows, and uses createTime when time is null.
 */
public class FollowRemarkBean implements Serializable {
    public String avatars;
    public String createTime;
    public int id;
    public List<PicsItems> imageRows;
    public String imgUrl;
    public String memo;
    public String remouldRemark;
    public String state;
    public String time;
    public String userName;
}
