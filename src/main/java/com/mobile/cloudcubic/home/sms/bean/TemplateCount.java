/*
 * Serializable holder for two int counts, companycount and mytempcount.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 公司模板与我的模板的数量。
 */
public class TemplateCount implements Serializable {
    public int companycount;
    public int mytempcount;
}
