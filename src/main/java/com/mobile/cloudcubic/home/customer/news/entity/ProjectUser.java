/*
 * Describes one staff member assigned to a customer, with the job title, avatar, surname and
 * avatar background color.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.io.Serializable;

/**
 * 客户的分配人员
 */
public class ProjectUser implements Serializable {
    public String projectJobStr;//岗位
    public String avatar;//头像
    public String username;
    public String xing;//姓
    public String color;//头像底色
}
