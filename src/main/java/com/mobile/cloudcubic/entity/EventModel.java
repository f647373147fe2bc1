/*
 * Serializable holder for a single int id with lower-case accessors.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:活动
 */
public class EventModel implements Serializable {
    private int id;

    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }
}
