/*
 * Id and name pair for second-level classes and similar-issue entries.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

//二级分类、类似问题
public class ChildOrderInfo {
    public int id;
    public String name;
}
