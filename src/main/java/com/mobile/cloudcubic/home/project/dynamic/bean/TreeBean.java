/*
 * Holder filled once by its constructor. All three fields stay public and can be changed
 * afterwards, and nothing here checks that pid matches an existing id.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

/**
 * 项目人员树的一个节点：id、上级 id 和人员
 */
public class TreeBean implements Serializable {
    public int id;
    public int pid;
    public PersonBean bean;

    public TreeBean(int id, int pid, PersonBean bean) {
        this.id = id;
        this.pid = pid;
        this.bean = bean;
    }
}
