/*
 * Name and count pair set in the constructor, which CommitAdapter shows as one statistics row.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 汇报提交/阅读统计的一项
 */
public class CommitInfo {
    public String name;
    public int count;

    public CommitInfo(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
