/*
 * Holds one news list entry and is Serializable, so NewsCollectActivity can put it in a Bundle for
 * the detail screen. An itemType of 1 marks a headline, whose top fields NewsAdapter shows; any
 * other value uses title, text, date and imgurl.
 */
package com.mobile.cloudcubic.information.entity;

import java.io.Serializable;

//资讯列表的一项（itemType 1 头条，0 普通）
public class NewsModel implements Serializable {
    private int id;
    /**
     * This is a primitive int, so an entry whose type was never set has itemType 0 and shows as a
     * regular row.
     */
    private int itemType;
    /**
     * NewsCollectActivity sets this to 1 for every entry opened from its list.
     */
    private int iscollect;
    private String title;
    private String text;
    private String date;
    private String imgurl;
    private String toptitle;
    private String topimg;
    /**
     * NewsAdapter reads this as the headline row's time text.
     */
    private String toptitme;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public int getIscollect() { return iscollect; }
    public void setIscollect(int iscollect) { this.iscollect = iscollect; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }
    public String gettoptitle() { return toptitle; }
    public void settoptitle(String toptitle) { this.toptitle = toptitle; }
    public String gettopimg() { return topimg; }
    public void settopimg(String topimg) { this.topimg = topimg; }
    public String gettoptitme() { return toptitme; }
    public void settoptitme(String toptitme) { this.toptitme = toptitme; }
}
