/*
 * Holds one tree row: its id, parent id and name from the data, plus parent and child links, an
 * expanded flag and an icon resource set by the tree adapter. Level, root and leaf status are
 * computed from the links on each call.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的一个节点
 */
public class MachineNode implements Serializable {
    private int id;
    private int pId;
    private String name;
    private int level;
    private boolean isExpand;
    /**
     * Stays -1 until the adapter assigns an icon.
     */
    private int icon = -1;
    private MachineNode parent;
    /**
     * getChildren returns this live list, and the adapter adds to it directly.
     */
    private List<MachineNode> children = new ArrayList<>();

    public MachineNode(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public MachineNode getParent() {
        return parent;
    }

    public void setParent(MachineNode parent) {
        this.parent = parent;
    }

    public List<MachineNode> getChildren() {
        return children;
    }

    /**
     * Depends on the parent link, not on pId: a node whose pId matches no other node keeps a null
     * parent and stays a root.
     */
    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        return parent == null || parent.isExpand();
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 层级：根为 0
     */
    public int getLevel() {
        // Computed recursively on each call, so the cost grows with depth; a grandchild of a root
        // returns 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时子节点一并收起
     */
    public void setExpand(boolean isExpand) {
        // Expanding changes only this node; collapsing recurses through the whole subtree.
        this.isExpand = isExpand;
        if (!isExpand) {
            for (MachineNode node : children) {
                node.setExpand(false);
            }
        }
    }
}
