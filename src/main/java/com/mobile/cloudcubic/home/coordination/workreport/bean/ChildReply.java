/*
 * Plain holder for one reply under a comment. imageRows is created empty, so attached images can
 * be added without a null check.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.ArrayList;

/**
 * 评论下的回复
 */
public class ChildReply {
    public int id;
    public String name;
    public String content;
    public String replyUserName;
    public int isReply;
    public ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
}
