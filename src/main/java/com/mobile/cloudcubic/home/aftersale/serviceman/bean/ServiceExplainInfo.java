/*
 * picList starts empty rather than null, so it can be iterated at once. title and content start
 * null.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


/**
 * 售后说明（标题、内容、图片）。
 */
public class ServiceExplainInfo implements Serializable {
    public String title;
    public String content;
    public List<String> picList = new ArrayList<String>();
}
