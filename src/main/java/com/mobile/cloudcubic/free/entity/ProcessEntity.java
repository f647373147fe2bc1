/*
 * Serializable process node: name, audit status, user and process type.
 */
package com.mobile.cloudcubic.free.entity;

//流程节点
public class ProcessEntity implements java.io.Serializable {
    public int id;
    public String nodeName;
    public String addAuditStatus;
    public int userId;
    public int processType;
}
