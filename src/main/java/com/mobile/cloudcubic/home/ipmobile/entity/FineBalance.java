/*
 * One period group for RechargeDetailsAdapter; rechargeList may be null, which the adapter treats
 * as no children.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

import java.util.List;

/**
 * 通话时长明细分组（按时间段）
 */
public class FineBalance {
    public String timeInterval;//时间段
    public String donorDuration;//赠送时长
    public String getDuration;//获得时长
    public List<RechargeDetails> rechargeList;//该时间段的明细
}
