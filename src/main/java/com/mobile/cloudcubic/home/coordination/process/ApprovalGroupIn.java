package com.mobile.cloudcubic.home.coordination.process;

/**
 * 审批表单中动态组（明细）的回调
 */
public interface ApprovalGroupIn {
    /**
     * 删除第 position 组
     */
    void delete(int position);

    /**
     * 组内金额变化后重新计算合计
     */
    void onMoneyCheck();
}
