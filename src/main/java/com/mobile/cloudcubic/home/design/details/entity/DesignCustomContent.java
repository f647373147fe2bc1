/*
 * Serializable holder of public fields; markRows holds FollowUpDeatilsItem entries, while count is
 * stored on its own rather than derived from that list.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;

import java.io.Serializable;
import java.util.List;

/**
 * 设计进度节点的自定义内容
 */
public class DesignCustomContent implements Serializable {
    public int id;
    public String title;
    public int state;
    public int count;
    public List<FollowUpDeatilsItem> markRows;
}
