/*
 * Value holder for one fixed home-page entry with public, settable fields. It is Serializable, so
 * it can travel whole inside an Intent or Bundle.
 */
package com.mobile.cloudcubic.fragment.decoration.entity;

import java.io.Serializable;

/**
 * 功能描述:装企首页固定功能（名称、模块编码、图标）
 */
public class FrameWorkEntity implements Serializable {
    public String name;
    public String menucode;
    public String iconStr;

    public FrameWorkEntity(String name, String menucode, String iconStr) {
        this.name = name;
        this.menucode = menucode;
        this.iconStr = iconStr;
    }
}
