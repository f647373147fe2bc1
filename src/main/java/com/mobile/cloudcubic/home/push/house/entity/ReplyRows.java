/*
 * Serializable comment record whose childRows nest further ReplyRows, forming a reply tree.
 */
package com.mobile.cloudcubic.home.push.house.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 房源回复（含子回复）
 */
public class ReplyRows implements Serializable {
    public int id;
    public String replyContent;//回复内容
    public String nickName;//昵称
    public String avatar;//头像
    public String createTime;//时间
    public List<ReplyRows> childRows;//子回复

    /**
     * Leaves childRows null, which ReplyRowAdapter treats like an empty list by hiding the child
     * area.
     */
    public ReplyRows(int id, String replyContent, String nickName, String avatar, String createTime) {
        this.id = id;
        this.replyContent = replyContent;
        this.nickName = nickName;
        this.avatar = avatar;
        this.createTime = createTime;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public ReplyRows(int id, String replyContent, String nickName, String avatar, String createTime, List<ReplyRows> childRows) {
        this(id, replyContent, nickName, avatar, createTime);
        this.childRows = childRows;
    }
}
