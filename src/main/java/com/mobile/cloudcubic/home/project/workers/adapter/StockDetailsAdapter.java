/*
 * Shows one name per row for each ChangeType in the payment-item list, through ProjectRowAdapter
 * with a single text view.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectRowAdapter;

import java.util.List;

/**
 * 费用明细(分期款项)选择列表：每行一个款项名称。
 */
public class StockDetailsAdapter extends ProjectRowAdapter<ChangeType> {

    public StockDetailsAdapter(Context context, List<ChangeType> datas) {
        super(context, datas, R.layout.home_project_workers_stockdetails_item, R.id.stock_name_tx);
    }

    @Override
    protected String[] texts(ChangeType item) {
        return new String[]{item.name};
    }
}
