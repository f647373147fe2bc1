/*
 * Serializable holder for one SMS template's text and metadata, with a mutable isSelect flag that
 * list code can toggle in place.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 短信模板内容。
 */
public class SmsContentBean implements Serializable {
    public String beanId;
    public String title;
    public String name;
    public String content;
    public String subcontent;
    public String textLength;
    public String time;
    public boolean isSelect;
}
