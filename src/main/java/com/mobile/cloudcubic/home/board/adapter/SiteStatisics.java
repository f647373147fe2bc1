/*
 * One row of the site statistics table, with every figure held as display text. judge sets the
 * arrow next to the name in SiteStatisicsAdapter. A judge above 0 also marks every later row as
 * collapsible.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.io.Serializable;

/**
 * 工地统计行
 */
public class SiteStatisics implements Serializable {
    public String name;//工地类别
    public String count;//总数
    public String newCount;//新增
    public String percent;//占比
    public int judge;//0 不可点 1 收起 2 展开

    public SiteStatisics(String name, String count, String newCount, String percent, int judge) {
        this.name = name;
        this.count = count;
        this.newCount = newCount;
        this.percent = percent;
        this.judge = judge;
    }

    public void setJudge(int judge) {
        this.judge = judge;
    }
}
