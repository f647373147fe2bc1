package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable file record. files nests more records of the same type, and DesignSchemeFragment
 * sets only url when building previews.
 */
public class FileProjectDynamic implements Serializable {
    public String fileName;
    public int fileType;
    public List<FileProjectDynamic> files;
    public int id;
    public int isDwg;
    public String size;
    public String url;
}
