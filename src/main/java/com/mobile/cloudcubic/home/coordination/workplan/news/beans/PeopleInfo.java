/*
 * Holds one person's id, display name and avatar address, all as public strings.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.beans;

/**
 * 执行人/抄送人/已读人员
 */
public class PeopleInfo {
    public String id;
    public String name;
    public String headUrl;
}
