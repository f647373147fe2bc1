/*
 * Serializable holder of four strings for one review entry; every field starts null.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import java.io.Serializable;

/**
 * 审核意见
 */
public class MeasureOpinion implements Serializable {
    public String name;//审核人
    public String headImg;//头像
    public String time;//时间
    public String opinion;//意见
}
