package com.mobile.cloudcubic.home.customer.billboard.entity;

import java.io.Serializable;

/**
 * 龙虎榜排行项
 */
public class BillBoard implements Serializable {
    public int id;
    public String ranking;//名次
    public String name;//姓名
    public String img;//头像
    public String positionStr;//部门
    public String companyName;//公司
    public String countStr;//数量
    public String unitStr;//单位
    public int progressCount;//进度（占最大值的百分比）
    public int isType;//1 个人 2 部门 3 分公司
    public int isPrize;//1、2、3 前三名
    public int isHas;//是否本人
}
