/*
 * Serializable holder for one sent SMS record: id, name, classify, content, time, textLength and
 * orderNumber, all public fields.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 短信发送记录。
 */
public class SendRecord implements Serializable {
    public int id;
    public String name;
    public String classify;
    public String content;
    public String time;
    public String textLength;
    public String orderNumber;
}
