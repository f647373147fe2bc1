package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * Serializable person summary: avatar, realName and shenfen.
 */
public class ProjectPersonBean implements Serializable {
    public String avatar;
    public String realName;
    public String shenfen;
}
