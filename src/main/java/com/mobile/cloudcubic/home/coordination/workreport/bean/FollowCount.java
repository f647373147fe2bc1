/*
 * One statistics item: FollowAdapter shows its title and count.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 汇报中附带的统计项（跟进数等）
 */
public class FollowCount {
    public int module;
    public String title;
    public int count;
    public String content;
}
