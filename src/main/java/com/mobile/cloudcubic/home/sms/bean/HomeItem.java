/*
 * Holds an int icon and a display name, both set only by the constructor; being Serializable, it
 * can be put into an Intent or Bundle.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 短信首页的功能项。
 */
public class HomeItem implements Serializable {
    public int icon;
    public String name;

    public HomeItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
