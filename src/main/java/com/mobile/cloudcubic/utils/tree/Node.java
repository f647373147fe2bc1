/*
 * One node of a tree linked by parent and child references. It carries an id and a parent id used
 * to wire the links, an expand flag, and an opaque payload in name. Depth and root or leaf status
 * are computed from the links each time they are asked for.
 */
package com.mobile.cloudcubic.utils.tree;

import java.util.ArrayList;
import java.util.List;

//树的一个节点；name 是节点带的信息
public class Node {
    private int id;
    private int pId;
    private Object name;
    private int level;
    private boolean isExpand = false;
    private int icon = -1;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(int id, int pId, Object name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() { return id; }
    public int getpId() { return pId; }
    public Object getName() { return name; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public Node getParent() { return parent; }
    public void setParent(Node parent) { this.parent = parent; }
    public List<Node> getChildren() { return children; }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * Only the direct parent is checked, so a collapsed grandparent is not seen here.
     */
    public boolean isParentExpand() {
        return parent == null || parent.isExpand();
    }

    public int getLevel() {
        // Walks up the parent chain, so a root is 0 and its grandchild is 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    //收起时一并收起子节点
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Collapsing cascades to every descendant, so expanding again shows the children
        // collapsed. Expanding does not cascade.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
    }
}
