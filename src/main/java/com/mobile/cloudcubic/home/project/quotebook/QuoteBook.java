/*
 * Serializable quote-sheet entry with id, name, status code and display text, creation time, and
 * separate image and PDF attachment lists.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import java.io.Serializable;
import java.util.List;

/**
 * 报价图
 */
public class QuoteBook implements Serializable {
    public int id;
    public String name;
    /**
     * Held as given; QuoteBookAdapter shows the sizes of attachs and pdfs instead of this value.
     */
    public int count;
    public int status;
    public String statusStr;
    public String createTime;
    public List<Attach> attachs;//图片附件
    public List<Attach> pdfs;//PDF附件

    public QuoteBook(int id, String name, int count, int status, String statusStr, String createTime, List<Attach> attachs, List<Attach> pdfs) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.status = status;
        this.statusStr = statusStr;
        this.createTime = createTime;
        this.attachs = attachs;
        this.pdfs = pdfs;
    }
}
