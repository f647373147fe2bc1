/*
 * Carries one reply to a follow-up log: who replied, who was replied to, the text and any images.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟进日志的回复
 */
public class ReplyRows implements Serializable {
    public int id;//跟进日志id
    public int projectid;
    public String userName;//回复人
    public String replyUserName;//被回复人
    public String remark;//回复内容
    /**
     * Starts as an empty list rather than null, so a reply with no pictures can be iterated
     * directly.
     */
    public List<String> picList = new ArrayList<>();//回复图片
}
