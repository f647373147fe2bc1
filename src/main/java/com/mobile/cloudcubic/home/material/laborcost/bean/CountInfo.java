/*
 * Statistics row with three constructors: two set the count text and leave type at -1, and one
 * sets a type and leaves count empty.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

import java.io.Serializable;

/**
 * 工费统计的一行：type 为 -1 时显示 count 文字，否则为 WorkerCostSign 的对错标记。
 */
public class CountInfo implements Serializable {
    public String name;
    public String count;
    /**
     * Stays -1 unless the name-and-type constructor sets it.
     */
    public int type = -1;
    public boolean isOver;

    public CountInfo(String name, String count) {
        this.name = name;
        this.count = count;
    }

    public CountInfo(String name, String count, boolean isOver) {
        this.name = name;
        this.count = count;
        this.isOver = isOver;
    }

    /**
     * Leaves count null and isOver false, so only the name and type carry meaning.
     */
    public CountInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
