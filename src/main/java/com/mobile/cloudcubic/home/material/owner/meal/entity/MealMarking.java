/*
 * Serializable public-field record of one region entry, tied to a stage.
 */
package com.mobile.cloudcubic.home.material.owner.meal.entity;

import java.io.Serializable;

/**
 * 套餐标配的区域。
 */
public class MealMarking implements Serializable {
    public int id;
    public int stage;
    public String region;
    public String regionname;
}
