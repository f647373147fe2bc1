/*
 * Holds one reply with its author, time, text, image rows and nested child replies. The two lists
 * start empty, so callers can add to them directly, while imageRows starts null.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.ArrayList;

public class Replys {
    public String time;
    public String headUrl;
    public String name;
    public int count;
    public int id;
    public int allType;
    public String content;
    public String evaluate;
    public String str;
    public ArrayList<FileProjectDynamic> imageRows;
    public ArrayList<ChildReply> childReplies = new ArrayList<>();
    public ArrayList<String> replyPicList = new ArrayList<>();
}
