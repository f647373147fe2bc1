/*
 * Plain holder for one announcement attachment: its file name and path.
 */
package com.mobile.cloudcubic.free.information.news.bean;

//公告附件
public class AccessoryInfo {
    public String fileName;
    public String filePath;
}
