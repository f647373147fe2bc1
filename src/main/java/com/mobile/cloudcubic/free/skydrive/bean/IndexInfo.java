/*
 * Plain holder for one level in the cloud-drive folder path.
 */
package com.mobile.cloudcubic.free.skydrive.bean;

//网盘目录层级
public class IndexInfo {
    public int lastId;
    public String titleString;
}
