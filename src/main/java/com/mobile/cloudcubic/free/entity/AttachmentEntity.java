/*
 * Serializable attachment data holding a list of image paths, a separate list of image ids, and
 * upload and display settings.
 */
package com.mobile.cloudcubic.free.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//附件
public class AttachmentEntity implements Serializable {
    public String name;
    public String state;
    public int showType;//0编辑 1查看
    public ArrayList<String> imageRows = new ArrayList<>();
    public List<Integer> imageRowsId = new ArrayList<>();
    public String stringsPath;
    public String uploadPath;
}
