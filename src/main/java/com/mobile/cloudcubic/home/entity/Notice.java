/*
 * Read-only record of one payment notice. The nine-argument constructor stores each value as
 * given, and the getters return them unchanged. The amount and the installment label stay as text,
 * while the installment id and ishandle are ints. An instance from the empty constructor returns 0
 * and null.
 */
package com.mobile.cloudcubic.home.entity;

/**
 * Notice
 */
public class Notice {
    private int id;
    /**
     * A second int id kept apart from id; its getter is getpID, with a lower-case p.
     */
    private int pID;
    private String projectname;
    private String addmoney;
    private int skqsid;
    private String skqs;
    private int ishandle;
    private String imgPath;
    private String createTime;

    public Notice() {
    }

    public Notice(int id, int pID, String projectname, String addmoney, int skqsid, String skqs, int ishandle, String imgPath, String createTime) {
        this.id = id;
        this.pID = pID;
        this.projectname = projectname;
        this.addmoney = addmoney;
        this.skqsid = skqsid;
        this.skqs = skqs;
        this.ishandle = ishandle;
        this.imgPath = imgPath;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public int getpID() {
        return pID;
    }

    public String getProjectname() {
        return projectname;
    }

    public String getAddmoney() {
        return addmoney;
    }

    public int getSkqsid() {
        return skqsid;
    }

    public String getSkqs() {
        return skqs;
    }

    public int getIshandle() {
        return ishandle;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getCreateTime() {
        return createTime;
    }

}
