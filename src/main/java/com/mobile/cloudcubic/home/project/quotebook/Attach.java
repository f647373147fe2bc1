/*
 * Serializable pair of an attachment's path and its name suffix, built only through the
 * two-argument constructor.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import java.io.Serializable;

/**
 * 报价图附件
 */
public class Attach implements Serializable {
    public String imagePath;//附件地址
    public String houzhui;//名称后缀

    public Attach(String imagePath, String houzhui) {
        this.imagePath = imagePath;
        this.houzhui = houzhui;
    }
}
