/*
 * Serializable holder for one SMS category, with both an int id and a String stringId plus a name.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 短信分类。
 */
public class SmsType implements Serializable {
    public int id;
    public String stringId;
    public String name;
}
