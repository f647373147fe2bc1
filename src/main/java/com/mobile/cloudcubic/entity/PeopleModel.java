/*
 * Serializable bean for a friend or contact, with name variants, avatar, state, message and
 * signature. Most accessors use the field name in lower case, such as getrealname and
 * getsecusername. userId, nickName and message use camel case instead, so the casing has to be
 * checked for each field.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:好友/联系人
 */
public class PeopleModel implements Serializable {
    /**
     * Two identifiers sit side by side: userId as a String and id as an int.
     */
    private String userId;
    private int id;
    /**
     * type is a String, while state is an int.
     */
    private String type;
    private String realname;
    private String avatars;
    private String username;
    private String nickName;
    private String secusername;
    private int state;
    private String message;
    private String signature;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Lower-case getid/setid, unlike the camel-case getUserId just above.
     */
    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }

    public String getrealname() {
        return realname;
    }

    public void setrealname(String realname) {
        this.realname = realname;
    }

    public String getavatars() {
        return avatars;
    }

    public void setavatars(String avatars) {
        this.avatars = avatars;
    }

    public String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }

    /**
     * One of the camel-case accessors; the other name fields use lower-case accessors.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getsecusername() {
        return secusername;
    }

    public void setsecusername(String secusername) {
        this.secusername = secusername;
    }

    /**
     * An int with no defined values in this class; it defaults to 0 when unset.
     */
    public int getstate() {
        return state;
    }

    public void setstate(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getsignature() {
        return signature;
    }

    public void setsignature(String signature) {
        this.signature = signature;
    }
}
