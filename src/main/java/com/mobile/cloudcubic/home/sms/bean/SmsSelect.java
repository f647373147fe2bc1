/*
 * Serializable pair of ints, tpye and page, with public fields and no behavior.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 模板页的选择事件（类型与页码）。
 */
public class SmsSelect implements Serializable {
    public int tpye;
    public int page;
}
