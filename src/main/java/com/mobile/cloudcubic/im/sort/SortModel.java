package com.mobile.cloudcubic.im.sort;

import android.graphics.Bitmap;

import java.io.Serializable;

//按拼音首字母排序的联系人、好友、群、申请
public class SortModel implements Serializable {
    private String name;
    private String sortLetters;
    private String realname;
    private String username;
    private String secusername;
    private String avatars;
    private String signature;
    private String type;
    private String Message;
    private String groupid;
    private String groupname;
    private int peopleid;
    public transient Bitmap bitAcatars;//手机通讯录头像
    public boolean checkSelect;

    public String getname() { return name; }
    public void setname(String name) { this.name = name; }
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
    public String getrealname() { return realname; }
    public void setrealname(String realname) { this.realname = realname; }
    public String getusername() { return username; }
    public void setusername(String username) { this.username = username; }
    public String getsecusername() { return secusername; }
    public void setsecusername(String secusername) { this.secusername = secusername; }
    public String getavatars() { return avatars; }
    public void setavatars(String avatars) { this.avatars = avatars; }
    public String getsignature() { return signature; }
    public void setsignature(String signature) { this.signature = signature; }
    public String gettype() { return type; }
    public void settype(String type) { this.type = type; }
    public String getMessage() { return Message; }
    public void setMessage(String message) { this.Message = message; }
    public String getgroupid() { return groupid; }
    public void setgroupid(String groupid) { this.groupid = groupid; }
    public String getgroupname() { return groupname; }
    public void setgroupname(String groupname) { this.groupname = groupname; }
    public int getpeopleid() { return peopleid; }
    public void setpeopleid(int peopleid) { this.peopleid = peopleid; }
}
