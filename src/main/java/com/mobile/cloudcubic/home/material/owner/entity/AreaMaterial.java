/*
 * Plain serializable data holder with public fields and no behavior.
 */
package com.mobile.cloudcubic.home.material.owner.entity;

import java.io.Serializable;

/**
 * 区域/阶段节点。
 */
public class AreaMaterial implements Serializable {
    public int id;
    public String ID;
    public String areaName;
    public int isChonse;
    public int isSystem;
}
