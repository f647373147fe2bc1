/*
 * One data row as an array of cell strings in column order. The nested Currency describes one
 * column header. SignCnDesignRankListAdapter treats isSort equal to 1 as sortable.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.io.Serializable;

/**
 * 分析列表的一行（各列的值）
 */
public class SignCnDesignRankList implements Serializable {
    public String[] currency;//各列的值

    /**
     * 列头
     */
    public static class Currency implements Serializable {
        public String pinyin;//列字段名
        public int isSort;//是否可排序
        public int isTrue;//是否是占比列
        public int isUpDown;//排序方向
        public String value;//列名
    }
}
