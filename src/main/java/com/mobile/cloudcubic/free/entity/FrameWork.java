/*
 * Input record for TreeListViewAdapter, which casts each data item to this class and builds a Node
 * from its id, pId and info.
 */
package com.mobile.cloudcubic.free.entity;

//树形列表的一项：id、父id与节点信息
public class FrameWork {
    private int id;
    private int pId;
    private MemberInfo info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public MemberInfo getInfo() {
        return info;
    }

    public void setInfo(MemberInfo info) {
        this.info = info;
    }
}
