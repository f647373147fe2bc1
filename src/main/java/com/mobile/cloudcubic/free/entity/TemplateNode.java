/*
 * Template tree node whose chilList holds child nodes and starts empty.
 */
package com.mobile.cloudcubic.free.entity;

import java.util.ArrayList;
import java.util.List;

//模板节点
public class TemplateNode {
    public int id;
    public String name;
    public int leve;
    public int chilCount;
    public int checkId;
    public List<TemplateNode> chilList = new ArrayList<>();
}
