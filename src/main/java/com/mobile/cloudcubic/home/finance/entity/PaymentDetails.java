/*
 * Plain data holder for one payment-details row, whose public fields DepositDetailsAdapter reads
 * directly: isIntent picks the content colour and the arrow, and status decides whether statusStr
 * appears in statusColor.
 */
package com.mobile.cloudcubic.home.finance.entity;

public class PaymentDetails {


    public int id;
    public String idStr;
    public String name;
    public String content;
    public String contentcolor; //内容颜色
    public int isIntent; //大于0时显示跳转箭头
    /**
     * A value above 0 makes DepositDetailsAdapter show statusStr; 0 or below hides the status
     * label.
     */
    public int status; //显示状态
    public String statusStr; //状态文字
    public String statusColor; //颜色
    public String namecolor;

    public PaymentDetails() {
    }

    /**
     * Stores its last parameter, valueColor, in statusColor; neither constructor sets id or
     * namecolor, so they keep their defaults.
     */
    public PaymentDetails(String idStr, String name, String content, String contentcolor, int isIntent, int status, String statusStr, String valueColor) {
        this.idStr = idStr;
        this.name = name;
        this.content = content;
        this.contentcolor = contentcolor;
        this.isIntent = isIntent;
        this.status = status;
        this.statusStr = statusStr;
        this.statusColor = valueColor;
    }

    /**
     * Leaves statusColor null, which DepositDetailsAdapter treats like an empty colour and so
     * keeps the layout's default status colour.
     */
    public PaymentDetails(String idStr, String name, String content, String contentcolor, int isIntent, int status, String statusStr) {
        this.idStr = idStr;
        this.name = name;
        this.content = content;
        this.contentcolor = contentcolor;
        this.isIntent = isIntent;
        this.status = status;
        this.statusStr = statusStr;
    }

}
