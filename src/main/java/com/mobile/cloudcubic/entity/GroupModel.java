/*
 * Serializable bean for one group's id, name, portrait, creator, creation time, introduction and
 * member counts. The getters and setters use the field names unchanged in lower case, such as
 * getgroupid and getmax_number, rather than camel case. Every field is a String, including the
 * counts.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:群组
 */
public class GroupModel implements Serializable {
    /**
     * The id is a String, so callers compare it with equals rather than ==.
     */
    private String groupid;
    private String name;
    private String portrait;
    private String creat_datetime;
    private String create_user_id;
    private String introduce;
    /**
     * max_number and number are both Strings, so any numeric use or comparison needs parsing
     * first.
     */
    private String max_number;
    private String number;

    public String getgroupid() {
        return groupid;
    }

    public void setgroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getportrait() {
        return portrait;
    }

    public void setportrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * The accessor keeps the field's spelling "creat_datetime", while create_user_id is spelled in
     * full.
     */
    public String getcreat_datetime() {
        return creat_datetime;
    }

    public void setcreat_datetime(String creat_datetime) {
        this.creat_datetime = creat_datetime;
    }

    public String getcreate_user_id() {
        return create_user_id;
    }

    public void setcreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getintroduce() {
        return introduce;
    }

    public void setintroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getmax_number() {
        return max_number;
    }

    public void setmax_number(String max_number) {
        this.max_number = max_number;
    }

    public String getnumber() {
        return number;
    }

    public void setnumber(String number) {
        this.number = number;
    }
}
