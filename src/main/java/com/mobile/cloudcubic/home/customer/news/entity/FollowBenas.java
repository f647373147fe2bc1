/*
 * Carries one follow-up log entry with its images and nested ReplyRows replies, and is
 * serializable together with them so it can be passed in an Intent.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟进日志
 */
public class FollowBenas implements Serializable {
    public int id;
    public int projectId;
    public String headUrl;//头像
    public String name;//跟进人
    public String date;//跟进时间
    public String content;//跟进内容
    public String nextFollow;//下次跟进时间
    public int replyCount;//回复数
    /**
     * Both lists start empty rather than null, so callers can iterate or add to them without a
     * null check.
     */
    public List<String> commentPics = new ArrayList<>();//跟进图片
    public List<ReplyRows> commentContents = new ArrayList<>();//回复
}
