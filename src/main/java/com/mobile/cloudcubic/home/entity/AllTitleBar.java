/*
 * Plain public-field record with no logic; the three price-related fields are strings, so any
 * arithmetic on them needs parsing first.
 */
package com.mobile.cloudcubic.home.entity;

/**
 * 顶部标签栏项
 */
public class AllTitleBar {
    public int id;
    public String name;
    public int isCheck;//1选中
    public int width;//dp，0时使用布局宽度
    public String keyName;
    public String keyUrl;
    public String ysPrice;
    public String realPrice;
    public String ysRemain;
}
