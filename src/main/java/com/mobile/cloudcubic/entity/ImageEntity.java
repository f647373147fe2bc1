/*
 * Serializable record of an uploaded image's id and URL.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:已上传图片
 */
public class ImageEntity implements Serializable {
    public int id;
    public String imgUrl;
}
