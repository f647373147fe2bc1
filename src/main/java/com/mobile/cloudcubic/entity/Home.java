/*
 * Serializable group of home-screen modules: a title, a description, parallel per-module arrays
 * and a count. One constructor builds groups from ids, data ids, icon strings, names and menu
 * codes. The other builds them from image resources and names. Fields the chosen constructor does
 * not set stay null.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:首页模块分组（标题、说明及组内各模块）
 */
public class Home implements Serializable {
    private String mineTitle;
    private String mimeContent;
    private int[] idList;
    private int[] dataIdList;
    private String[] iconList;
    private String[] minePicName;
    private String[] menuCode;
    private int mineCount;
    private int[] minePics;
    /**
     * Public and not set by either constructor, so it stays null until a caller assigns it.
     */
    public int[] isSelect;

    /**
     * Leaves minePics null. The arrays are stored as given, not copied, so changes made by the
     * caller are seen here. mineCount is taken as passed and is not checked against the array
     * lengths.
     */
    public Home(String title, String content, int[] ids, int[] dataIds, String[] icons, String[] names, String[] menuCode, int count) {
        this.mineTitle = title;
        this.mimeContent = content;
        this.idList = ids;
        this.dataIdList = dataIds;
        this.iconList = icons;
        this.minePicName = names;
        this.menuCode = menuCode;
        this.mineCount = count;
    }

    /**
     * Leaves idList, dataIdList, iconList and menuCode null, so their getters return null for
     * groups built this way.
     */
    public Home(String title, String content, int[] pics, String[] names, int count) {
        this.mineTitle = title;
        this.mimeContent = content;
        this.minePics = pics;
        this.minePicName = names;
        this.mineCount = count;
    }

    public String getMineTitle() {
        return mineTitle;
    }

    public String getMimeContent() {
        return mimeContent;
    }

    public int[] getIdList() {
        return idList;
    }

    public int[] getDataIdList() {
        return dataIdList;
    }

    public String[] getIconList() {
        return iconList;
    }

    public String[] getMinePicName() {
        return minePicName;
    }

    public String[] getMenuCode() {
        return menuCode;
    }

    public int getMineCount() {
        return mineCount;
    }

    public int[] getMinePics() {
        return minePics;
    }

    public void setMinePics(int[] minePics) {
        this.minePics = minePics;
    }
}
