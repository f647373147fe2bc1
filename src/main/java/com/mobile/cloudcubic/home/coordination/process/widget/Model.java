package com.mobile.cloudcubic.home.coordination.process.widget;

import java.io.Serializable;

/**
 * 审批首页宫格中的一项（可发起的审批表单）
 */
public class Model implements Serializable {
    public String id;
    public String name;
    public String icon;
    public int fromId;
    public int workFlowInfoCount;

    public Model(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
