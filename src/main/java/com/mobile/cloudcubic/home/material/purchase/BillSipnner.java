/*
 * Serializable filter option whose sipnnerList nests options of the same type, forming a tree of
 * any depth.
 */
package com.mobile.cloudcubic.home.material.purchase;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选项（品牌、分类、产地），state 为 1 表示选中；sipnnerList 是它的下级。
 */
public class BillSipnner implements Serializable {
    public int id;
    public String name;
    public int state;
    /**
     * Neither constructor fills this or state, so a new option starts with state 0 and a null
     * child list.
     */
    public List<BillSipnner> sipnnerList;

    public BillSipnner() {
    }

    public BillSipnner(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
