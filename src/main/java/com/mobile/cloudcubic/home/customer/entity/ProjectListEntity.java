/*
 * Serializable project under a customer; type 1 marks a new-project entry and isCurrentProject
 * flags the current one.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;

/**
 * 客户名下的项目
 */
public class ProjectListEntity implements Serializable {
    public int id;
    public String name;//项目名
    public int type;//0 项目 1 新增项目
    public int isCurrentProject;//是否当前项目
}
