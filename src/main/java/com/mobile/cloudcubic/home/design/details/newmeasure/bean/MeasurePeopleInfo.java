/*
 * Serializable public-field record for one selectable person; isSelect defaults to false and, like
 * every field here, has no accessor, so it is read and written directly.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

import java.io.Serializable;

/**
 * 测量人员/抄送人员
 */
public class MeasurePeopleInfo implements Serializable {
    public String id;
    public String name;
    public String headUrl;//头像
    public String pinyin;//姓名拼音
    public String eCode;//拼音首字母
    public boolean isSelect;
}
