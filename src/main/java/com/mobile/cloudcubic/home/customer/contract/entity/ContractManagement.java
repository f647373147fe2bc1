/*
 * Serializable row of the contract list shown by ContractManagementAdapter; the isDel, isEdit and
 * isAudit flags mark which actions the entry allows.
 */
package com.mobile.cloudcubic.home.customer.contract.entity;

import java.io.Serializable;

/**
 * 合同列表项
 */
public class ContractManagement implements Serializable {
    public int id;
    public String name;
    public int type;
    public int status;
    public String statusStr;
    public String clientContractCode;//合同编号
    public String price;//合同金额
    public String createTime;
    public int isDel;//可删除
    public int isEdit;//可编辑
    public int isAudit;//可审核
}
