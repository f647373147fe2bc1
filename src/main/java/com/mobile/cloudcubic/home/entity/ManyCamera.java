/*
 * Serializable title plus picture list; pic starts null, so callers must assign a list before
 * adding to it.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 连拍时每一项的标题和已选图片
 */
public class ManyCamera implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public List<String> pic;
}
