/*
 * Data holder for one process setting row, with its status both as a number and as display text.
 */
package com.mobile.cloudcubic.free.entity;

//流程设置
public class ProcessSetting {
    public int id;
    public String name;
    public String fileTypeName;
    public String formName;
    public String fileUserName;
    public int isFree;
    public int status;
    public String statusStr;
}
