package com.mobile.cloudcubic.home.design.details.entity;

import java.io.Serializable;

/**
 * 费用构成（收款计划、提成分配、内控额度的每一项）
 */
public class CostStructure implements Serializable {
    public int id;
    public int hireId;
    public String name;//名称
    public String money;//金额
    public String remark;//备注
    public String hirePurchase;//分期名称
    public String costInfo;//费用说明
    public String quota;//额度
    public String balance;//余额
    public String usePrice;//已用
    public String changeLimit;//变更额度
}
