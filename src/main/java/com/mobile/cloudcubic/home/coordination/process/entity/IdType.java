/*
 * Records the ids and type of one generated form control, with the checkNull and isShow flags kept
 * as ints.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

/**
 * 审批表单中一个控件的 id 与类型
 */
public class IdType {
    public int id;
    public int lableid;
    public int type;
    public int subItemId;
    public int checkNull;
    public int isShow;

    public IdType(int id, int lableid, int type, int subItemId, int checkNull) {
        this.id = id;
        this.lableid = lableid;
        this.type = type;
        this.subItemId = subItemId;
        this.checkNull = checkNull;
    }

    public IdType(int id, int lableid, int type, int subItemId, int checkNull, int isShow) {
        // Delegates to the five-argument constructor, so isShow stays 0 whenever the shorter
        // constructor is used.
        this(id, lableid, type, subItemId, checkNull);
        this.isShow = isShow;
    }
}
