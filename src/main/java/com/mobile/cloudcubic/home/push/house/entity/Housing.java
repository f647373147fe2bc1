/*
 * Holds one house post or listing as read by the list adapters, and is mostly read-only after
 * construction. The two constructors fill overlapping sets of fields: the first also sets createby
 * and relase_type, the second sets day, month, status and statusStr. Any field a constructor skips
 * keeps its Java default of null or 0. HousingReAdapter reads createby, which only the first
 * constructor sets; ListingsAdapter reads day, month and statusStr, which only the second sets.
 * Only fullText and isImage can change after construction.
 */
package com.mobile.cloudcubic.home.push.house.entity;

/**
 * Housing
 */
public class Housing {
    private int id;
    private String nickName;
    private String name;
    private String mobile;
    private String avatars;
    private String typeStr;
    private String title;
    private String houseType;
    private String address;
    private String price;
    private String area;
    private String other;
    private String content;
    /**
     * Holds the expand button's label, which the adapters also treat as the expand state: "收起"
     * means expanded and anything else means collapsed.
     */
    private String fullText;
    private String createTime;
    private int createby;
    private int commentCount;
    /**
     * HousingReAdapter treats 0 as not collected and shows any other value as collected.
     */
    private int isCollect;
    private String day;
    private String month;
    private String status;
    private String statusStr;
    /**
     * The constructors store the arrays by reference, and the getters return them as they are.
     */
    private String[] lable;
    private String[] images;
    private int relase_type;
    /**
     * No constructor sets this field, so it stays 0 until setIsImage is called. The adapters show
     * images only when it is 1.
     */
    private int isImage;

    /**
     * Leaves every field at its default; afterwards only fullText and isImage can be set.
     */
    public Housing() {
    }

    /**
     * Leaves day, month, status, statusStr and isImage unset.
     */
    public Housing(int id, String nickName, String name, String mobile, String avatars, String typeStr, String title, String houseType, String address, String price, String area, String other, String content, String fullText, String createTime, int createby, int commentCount, int isCollect, String[] lable, String[] images, int relase_type) {
        this.id = id;
        this.nickName = nickName;
        this.name = name;
        this.mobile = mobile;
        this.avatars = avatars;
        this.typeStr = typeStr;
        this.title = title;
        this.houseType = houseType;
        this.address = address;
        this.price = price;
        this.area = area;
        this.other = other;
        this.content = content;
        this.fullText = fullText;
        this.createTime = createTime;
        this.createby = createby;
        this.commentCount = commentCount;
        this.isCollect = isCollect;
        this.lable = lable;
        this.images = images;
        this.relase_type = relase_type;
    }

    /**
     * Leaves createby, relase_type and isImage unset, so getCreateby returns 0 for objects built
     * here.
     */
    public Housing(int id, String nickName, String name, String mobile, String avatars, String typeStr, String title, String houseType, String address, String price, String area, String other, String content, String fullText, String createTime, int commentCount, int isCollect, String day, String month, String status, String statusStr, String[] lable, String[] images) {
        this.id = id;
        this.nickName = nickName;
        this.name = name;
        this.mobile = mobile;
        this.avatars = avatars;
        this.typeStr = typeStr;
        this.title = title;
        this.houseType = houseType;
        this.address = address;
        this.price = price;
        this.area = area;
        this.other = other;
        this.content = content;
        this.fullText = fullText;
        this.createTime = createTime;
        this.commentCount = commentCount;
        this.isCollect = isCollect;
        this.day = day;
        this.month = month;
        this.status = status;
        this.statusStr = statusStr;
        this.lable = lable;
        this.images = images;
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatars() {
        return avatars;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getTitle() {
        return title;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getArea() {
        return area;
    }

    public String getOther() {
        return other;
    }

    public String getContent() {
        return content;
    }

    public String getFullText() {
        return fullText;
    }

    /**
     * The adapters' click handlers call this to flip between "全文" and "收起"; the content clip
     * follows only after a redraw.
     */
    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateby() {
        return createby;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String[] getLable() {
        return lable;
    }

    public String[] getImages() {
        return images;
    }

    public int getRelase_type() {
        return relase_type;
    }

    public int getIsImage() {
        return isImage;
    }

    public void setIsImage(int isImage) {
        this.isImage = isImage;
    }

}
