/*
 * Data for one row of WorkerMoreAdapter; count is the score, and that many of the five marks are
 * lit.
 */
package com.mobile.cloudcubic.free.entity;

//工人的项目信息
public class WorkerMore {
    public int id;
    public int isNew;
    public int projectId;
    public String name;
    public int count;
    public String remark;
    public String costInfo;
}
