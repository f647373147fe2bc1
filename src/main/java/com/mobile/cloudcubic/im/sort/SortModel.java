/*
 * Holds one sortable entry for a contact, friend, group or request list, with plain getters and
 * setters that copy each field in and out with no checks. It implements Serializable so a whole
 * entry can be serialized, which is why the phone-contact bitmap is marked transient.
 */
package com.mobile.cloudcubic.im.sort;

import android.graphics.Bitmap;

import java.io.Serializable;

//按拼音首字母排序的联系人、好友、群、申请
public class SortModel implements Serializable {
    private String name;
    /**
     * This is the key the list is grouped and ordered by. The class only stores it, so whoever
     * fills the entries must set it before sorting.
     */
    private String sortLetters;
    private String realname;
    private String username;
    private String secusername;
    private String avatars;
    private String signature;
    private String type;
    /**
     * This field is capitalised, unlike the others; getMessage and setMessage read and write it.
     */
    private String Message;
    private String groupid;
    private String groupname;
    /**
     * This is a primitive int, so an entry whose id was never set reports 0 rather than null.
     */
    private int peopleid;
    //群
    private String creat_datetime;
    private String create_user_id;
    private String introduce;
    private String max_number;
    private String number;
    private String portrait;
    /**
     * Bitmap is not Serializable, so transient makes Java serialization skip it. After an entry is
     * deserialized this field is null, and only string fields such as avatars survive.
     */
    public transient Bitmap bitAcatars;//手机通讯录头像
    /**
     * Selection state is kept on the entry itself. Unlike the bitmap, it is serialized, and it
     * starts false.
     */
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
    public String getcreat_datetime() { return creat_datetime; }
    public void setcreat_datetime(String creat_datetime) { this.creat_datetime = creat_datetime; }
    public String getcreate_user_id() { return create_user_id; }
    public void setcreate_user_id(String create_user_id) { this.create_user_id = create_user_id; }
    public String getintroduce() { return introduce; }
    public void setintroduce(String introduce) { this.introduce = introduce; }
    public String getmax_number() { return max_number; }
    public void setmax_number(String max_number) { this.max_number = max_number; }
    public String getnumber() { return number; }
    public void setnumber(String number) { this.number = number; }
    public String getportrait() { return portrait; }
    public void setportrait(String portrait) { this.portrait = portrait; }
}
