/*
 * Serializable information item with public fields and an extra pair of id accessors.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:资讯
 */
public class InformationModel implements Serializable {
    public int id;
    public int type;
    public int count;
    public String title;
    public String content;
    public String ImagePath;
    public String timeStr;
    public String typeStr;
    public String userimages;
    public String username;

    public int getid() {
        return id;
    }

    /**
     * Takes an Integer that is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setid(Integer id) {
        this.id = id;
    }
}
