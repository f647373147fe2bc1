/*
 * Binds each OrderForm into an order row through ProjectRowAdapter, adding labels to the bill
 * number and supplier.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderForm;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectRowAdapter;

import java.util.List;

/**
 * 项目材料订单列表：每行显示订单号、供应商、状态和下单时间。
 */
public class OrderFormAdapter extends ProjectRowAdapter<OrderForm> {

    public OrderFormAdapter(Context context, List<OrderForm> datas) {
        super(context, datas, R.layout.home_project_dynamic_orderform_item, R.id.order_bill_tx, R.id.order_supplier_tx, R.id.order_status_tx, R.id.order_time_tx);
    }

    @Override
    protected String[] texts(OrderForm item) {
        // The strings pair by position with the four view ids given to super; status and time are
        // shown bare, and a null bill number or supplier shows as "null".
        return new String[]{
                "订单号：" + item.billNo,
                "供应商：" + item.supplier,
                item.statusStr,
                item.createTime
        };
    }
}
