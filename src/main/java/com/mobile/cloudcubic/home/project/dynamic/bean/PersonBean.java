package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * Person shown in the tree adapter; a chilCount above zero adds the subordinate label.
 */
public class PersonBean implements Serializable {
    public String avatar;
    public int chilCount;
    public String realName;
    public String shenfen;
}
