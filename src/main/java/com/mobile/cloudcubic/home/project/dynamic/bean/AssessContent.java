package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * Serializable assessment entry: id, title, status, parentLevel and an array of content strings.
 */
public class AssessContent implements Serializable {
    public String[] content;
    public int id;
    public int parentLevel;
    public int status;
    public String title;
}
