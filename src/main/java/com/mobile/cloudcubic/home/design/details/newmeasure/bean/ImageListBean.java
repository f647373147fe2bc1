/*
 * Serializable holder for one list of picture strings, created empty rather than null so items can
 * be added at once.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 测量房间的图片
 */
public class ImageListBean implements Serializable {
    public ArrayList<String> picList = new ArrayList<>();
}
