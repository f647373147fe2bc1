/*
 * Plain holder for one cloud-drive entry, which is either a folder or a file.
 */
package com.mobile.cloudcubic.free.skydrive.bean;

//网盘文件或文件夹
public class DocumentInfo {
    public int id;
    public String name;
    public String code;
    public int isfolder;//1文件夹
    public String createTime;
    public String filepath;
    public String filesize;
    public String personnelName;
}
