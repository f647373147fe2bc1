/*
 * Adds no behaviour of its own: the constructor forwards the context and ProjectPayment list to
 * PaidListAdapter, which performs all row inflation and binding.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.finance.contractor.adapter.PaidListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * 出票列表：与 PaidListAdapter 同一行样式（名称、状态、内容与两行金额）。
 */
public class TicketOpeningListAdapter extends PaidListAdapter {

    public TicketOpeningListAdapter(Context context, List<ProjectPayment> mList) {
        super(context, mList);
    }
}
