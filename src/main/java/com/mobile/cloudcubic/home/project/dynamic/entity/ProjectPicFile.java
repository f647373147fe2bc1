/*
 * One time string owns two FileItem lists, picList and docList. FileArrayItemAdapter renders a
 * FileItem list from its fileName and filePath.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 项目文件(按日期分组的图片和文档)
 */
public class ProjectPicFile implements Serializable {
    public String time;
    public List<FileItem> picList;
    public List<FileItem> docList;

    public static class FileItem implements Serializable {
        public int id;
        public String fileName;
        public String filePath;
        public String fileSize;
    }
}
