/*
 * Minimal bean with the id, pid and name fields that MachineTreeListAdapter reads by reflection; a
 * pid that matches no id makes the entry a root.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

/**
 * 机械(或工种)分类：id、上级 id 和名称，树形列表按 pid 组成层级
 */
public class MachineBeans implements Serializable {
    public int id;
    public int pid;
    public String name;

    public MachineBeans(int id, int pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }
}
