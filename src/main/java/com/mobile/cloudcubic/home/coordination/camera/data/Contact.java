/*
 * Serializable camera device record, so it can travel in Intent extras; FList keys it by contactId
 * and skips contacts whose contactId is null.
 */
package com.mobile.cloudcubic.home.coordination.camera.data;

import java.io.Serializable;

/**
 * 摄像头设备（联系人）
 */
public class Contact implements Serializable {
    public int id;
    public String activeUser;
    public String contactId;
    public String contactName;
    public String contactPassword;
    public String userPassword;
    public int contactType;
    public int defenceState;
    public int isMyContact;
    public int isPublic;
    public int messageCount;
    public int onlinestate;
    public int onLineState;
    public boolean isConnectApWifi;
}
