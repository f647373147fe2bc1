/*
 * Shares a host prefix read once from Utils.getHost() at class load, and a request code.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

import com.mobile.cloudcubic.utils.Utils;

//工单接口：地址前缀（工单处理程序在站点根下，不在 /mobileHandle 下）与提交后的请求码
public class OrderHead {
    public static String head = Utils.getHost();
    public static final int submitResult = 0x1105;
}
