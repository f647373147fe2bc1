/*
 * Serializable set of ten int home-screen permission flags, filled all at once through a single
 * constructor.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:首页权限
 */
public class Permission implements Serializable {
    public int jianliStatus;
    public int wlStatus;
    public int cloudStatus;
    public int clientStatus;
    public int jingliStatus;
    public int nbStatus;
    public int gongchengguanli;
    public int zongjingli;
    public int isOpenERP;
    public int isapplyStatus;

    /**
     * All ten parameters are ints and are assigned in the order they are declared. Swapping two
     * arguments still compiles but stores each value in the wrong flag, so callers must follow
     * this order.
     */
    public Permission(int jianliStatus, int wlStatus, int cloudStatus, int clientStatus, int jingliStatus, int nbStatus,
                      int gongchengguanli, int zongjingli, int isOpenERP, int isapplyStatus) {
        this.jianliStatus = jianliStatus;
        this.wlStatus = wlStatus;
        this.cloudStatus = cloudStatus;
        this.clientStatus = clientStatus;
        this.jingliStatus = jingliStatus;
        this.nbStatus = nbStatus;
        this.gongchengguanli = gongchengguanli;
        this.zongjingli = zongjingli;
        this.isOpenERP = isOpenERP;
        this.isapplyStatus = isapplyStatus;
    }
}
