/*
 * Mutable holder for one statistic entry; the report fragments fill its public fields directly,
 * and the constructors set at most the name.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.bean;

/**
 * 统计实体类
 * @ClassName: CollectInfo.java
 *
 */
public class CollectInfo {
    public String name;
    public int count;//转化后的值
    public String countString;
    public String floatCountStr;//原始值

    public boolean isFigure;
    public int unitType;
    public int type;
    public String unitName;
    public int projectType;

    public CollectInfo() {

    }

    public CollectInfo(String name) {
        this.name = name;

    }
}
