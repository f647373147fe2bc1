/*
 * Plain data record for one field of an approval form, with its selectable options held in the
 * children list, which starts empty.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.util.ArrayList;

/**
 * 审批表单的一个字段
 */
public class Process {
    public int id;
    public String name;
    public int type;
    public String typeStr;
    public int typeAttr;
    public int labelId;
    public int controlId;
    public int checkNull;
    public int isShow;
    public int isSystem;
    public int systemType;
    public int sizeCount;
    public String contentStr;
    public String choiseId;
    public ArrayList<Children> children = new ArrayList<>();

    /**
     * 选项
     */
    public static class Children {
        public int chilId;
        public String chilName;
        public int type;
        public String dayconvert;
        public String calctype;
    }
}
