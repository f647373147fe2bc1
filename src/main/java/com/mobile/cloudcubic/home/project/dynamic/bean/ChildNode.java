package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * Serializable entry for ProgressNodeBean.chilRows, with id, name, status, chilCount and exception
 * text and colour.
 */
public class ChildNode implements Serializable {
    public int chilCount;
    public String exception;
    public String exceptionColor;
    public int id;
    public String name;
    public int status;
}
