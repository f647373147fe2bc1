/*
 * Serializable holder for a chosen template's beanId, name and content.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 选中的短信模板。
 */
public class SmsTemplate implements Serializable {
    public String beanId;
    public String name;
    public String content;
}
