/*
 * Serializable standard entry with id, title, content and creation time, filled by
 * FragmentHydropower.parseRow.
 */
package com.mobile.cloudcubic.home.project.standard;

import java.io.Serializable;

/**
 * 装修标准(工艺)条目
 */
public class Standard implements Serializable {
    public int id;
    public String title;
    public String content;
    public String createTime;
}
