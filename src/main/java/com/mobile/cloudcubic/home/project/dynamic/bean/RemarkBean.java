package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable remark with author avatars and realName, memo text, createTime and time strings,
 * and a list of PicsItems images.
 */
public class RemarkBean implements Serializable {
    public String avatars;
    public String createTime;
    public int id;
    public String memo;
    public List<PicsItems> pics;
    public String realName;
    public String time;
}
