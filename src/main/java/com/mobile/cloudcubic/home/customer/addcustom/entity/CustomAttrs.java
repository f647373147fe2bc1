/*
 * Serializable holder for one custom-field row. It carries the field's ids, display and
 * requirement flags, the entered value, the helper button's text and icon, the selected ids, and
 * nested extra fields and options.
 */
package com.mobile.cloudcubic.home.customer.addcustom.entity;

import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义字段实体（客户、员工、工人录入页面的每一行）
 */
public class CustomAttrs implements Serializable {
    public int id;
    public int keyId;//字段id
    public String keyName;//字段名
    public String name;//显示名称
    public int type;//字段类型
    public int custType;
    public int isShow;//是否显示
    public int ishide;
    public int isRequired;//是否必填 1、2 必填
    public int isinput;//是否可输入
    public int isPass;
    public int guid;
    public int category;
    public int number;
    public int customLabelDataID;
    public String inputHint;//输入提示
    public String inputStr;//输入值
    public String auStr;//辅助按钮文字
    public int auIcon;//辅助按钮图标
    public int choiseId;//单选选中id
    public String choiseIdStr;//多选选中id
    /**
     * Initialized empty so callers can add to it directly; childList has no initializer and starts
     * null.
     */
    public List<CustomAttrs> mMoreAttrs = new ArrayList<>();//更多字段
    public List<CalendrCustomChildBean> childList;//选项
}
