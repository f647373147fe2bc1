package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * Serializable pair of an image path and a type string.
 */
public class ImageBean implements Serializable {
    public String path;
    public String type;
}
