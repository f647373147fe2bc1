/*
 * Plain holder for one group chat: id, name, avatar address and introduction, all Strings;
 * ImGroupAdapter reads groupname, introduce and groupavatars.
 */
package com.mobile.cloudcubic.im.newchat.bean;

//群组
public class GroupInfo {
    public String groupId;
    public String groupname;
    public String groupavatars;
    public String introduce;
}
