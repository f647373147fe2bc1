package com.mobile.cloudcubic.home.project.dynamic.entity;

import java.io.Serializable;

/**
 * One phrase for FollowUpWordAdapter, which shows its remark, with id, isDel and isEdit alongside.
 */
public class FollowUpWords implements Serializable {
    public int id;
    public int isDel;
    public int isEdit;
    public String remark;
}
