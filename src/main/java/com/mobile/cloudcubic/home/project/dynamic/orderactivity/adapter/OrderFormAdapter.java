package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderForm;

import java.util.List;

/**
 * 项目材料订单列表：每行显示订单号、供应商、状态和下单时间。
 */
public class OrderFormAdapter extends BaseAdapter {
    private Context context;
    private List<OrderForm> datas;
    private LayoutInflater mInflater;

    public OrderFormAdapter(Context context, List<OrderForm> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_orderform_item, null);
            holder = new ViewHolder();
            holder.order_bill_tx = (TextView) convertView.findViewById(R.id.order_bill_tx);
            holder.order_supplier_tx = (TextView) convertView.findViewById(R.id.order_supplier_tx);
            holder.order_status_tx = (TextView) convertView.findViewById(R.id.order_status_tx);
            holder.order_time_tx = (TextView) convertView.findViewById(R.id.order_time_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderForm item = datas.get(position);
        holder.order_bill_tx.setText("订单号：" + item.billNo);
        holder.order_supplier_tx.setText("供应商：" + item.supplier);
        holder.order_status_tx.setText(item.statusStr);
        holder.order_time_tx.setText(item.createTime);
        return convertView;
    }

    class ViewHolder {
        TextView order_bill_tx;
        TextView order_supplier_tx;
        TextView order_status_tx;
        TextView order_time_tx;
    }
}
