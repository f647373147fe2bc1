package com.mobile.cloudcubic.home.project.dynamic.label.bean;

import java.io.Serializable;

/**
 * 标签
 */
public class SignInfo implements Serializable {
    public String id;
    public String name;//标签名
    public String signName;//标签分类名
    public int isAllUsable;//是否是通用标签 0 否  1是
    public boolean isCheck;//是否选中
}
