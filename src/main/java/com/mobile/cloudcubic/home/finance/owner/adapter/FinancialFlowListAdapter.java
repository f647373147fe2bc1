/*
 * Adds no behaviour of its own: the constructor passes the context and row list straight to
 * PaidListAdapter, which does all inflating and binding of the rows.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.finance.contractor.adapter.PaidListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * 资金流水列表：与 PaidListAdapter 同一行样式（名称、状态、内容与两行金额）。
 */
public class FinancialFlowListAdapter extends PaidListAdapter {

    public FinancialFlowListAdapter(Context context, List<ProjectPayment> mList) {
        super(context, mList);
    }
}
