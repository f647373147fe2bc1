/*
 * Read-only Serializable record of one member's id, mobile, name and avatar.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:群组成员/好友的显示信息
 */
public class GroupUserInfo implements Serializable {
    private String id;
    private String mobile;
    private String username;
    private String avatars;

    /**
     * Every field is set only here; the class has no setters, so changing a value means creating a
     * new instance.
     */
    public GroupUserInfo(String id, String mobile, String username, String avatars) {
        this.id = id;
        this.mobile = mobile;
        this.username = username;
        this.avatars = avatars;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatars() {
        return avatars;
    }
}
