/*
 * Holds one queued group as public fields. The fixed serialVersionUID keeps earlier saved streams
 * readable after compatible field changes, and filePath starts null until it is assigned.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 缓存待上传的图片组（序列化保存到本地文件）
 */
public class PicsFile implements Serializable {
    private static final long serialVersionUID = 1L;
    public String urlPath;//上传地址
    public String projectNameStr;//项目名称
    public String nameStr;//类型名称
    public String fileSize;//文件总大小
    public String picsImgStr;//首张图片
    public ArrayList<String> filePath;//所有图片路径
}
