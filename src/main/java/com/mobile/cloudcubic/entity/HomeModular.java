/*
 * One home module, stored in a local cache file through Java serialization.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:首页模块（缓存到本地文件，需保持可序列化）
 */
public class HomeModular implements Serializable {
    /**
     * A fixed serialVersionUID lets cached files still deserialize after edits that keep the
     * fields compatible.
     */
    private static final long serialVersionUID = 1L;
    public int ids;
    public int dataIds;
    public int pics;
    public String menucode;
    public String iconStr;
    public String name;
}
