package com.mobile.cloudcubic.home.customer.entity;

import java.io.Serializable;

/**
 * 报备（到店）记录
 */
public class ReportHistory implements Serializable {
    public int id;
    public String createTime;//创建时间
    public String treasureDate;//预计见面时间
    public String reachDate;//到店时间
    public String reachState;//到店方式
    public String userName;//提醒人
    public String remark;//备注
    public int isExpired;//是否过期
    public int isReach;//是否已到店
}
