/*
 * Serializable person entry whose four public fields are all set by its only constructor, with no
 * checks on null or empty values.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

public class CheckPersonBeans implements Serializable {
    public String pinyin;
    public String userAvatar;
    public int userId;
    public String userName;

    public CheckPersonBeans(int userId, String userName, String userAvatar, String pinyin) {
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.pinyin = pinyin;
    }
}
