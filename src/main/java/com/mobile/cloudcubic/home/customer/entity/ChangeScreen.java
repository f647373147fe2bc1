/*
 * Serializable filter option with a 0/1 selected state; userList nests further ChangeScreen
 * entries, such as people under a position.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选条件项
 */
public class ChangeScreen implements Serializable {
    public int id;
    public String name;
    public int state;//0 未选中 1 选中
    public String type;
    public List<ChangeScreen> userList;//职务下的人员
}
