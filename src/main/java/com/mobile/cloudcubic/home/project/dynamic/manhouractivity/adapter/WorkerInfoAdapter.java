package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WrokerHourBeans;

import java.util.List;

/**
 * 工时列表：每行显示工人、日期、工时、金额和登记人。
 */
public class WorkerInfoAdapter extends BaseAdapter {
    private Context context;
    private List<WrokerHourBeans> datas;
    private LayoutInflater mInflater;

    public WorkerInfoAdapter(Context context, List<WrokerHourBeans> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_dynamic_worker_hour_item, null);
            holder = new ViewHolder();
            holder.hour_user_tx = (TextView) convertView.findViewById(R.id.hour_user_tx);
            holder.hour_date_tx = (TextView) convertView.findViewById(R.id.hour_date_tx);
            holder.hour_time_tx = (TextView) convertView.findViewById(R.id.hour_time_tx);
            holder.hour_price_tx = (TextView) convertView.findViewById(R.id.hour_price_tx);
            holder.hour_stocker_tx = (TextView) convertView.findViewById(R.id.hour_stocker_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WrokerHourBeans item = datas.get(position);
        holder.hour_user_tx.setText(item.userName);
        holder.hour_date_tx.setText(item.dateTime);
        holder.hour_time_tx.setText("工时：" + item.workTime);
        holder.hour_price_tx.setText("金额：" + item.totalPrice);
        holder.hour_stocker_tx.setText("登记人：" + item.stockerName);
        return convertView;
    }

    class ViewHolder {
        TextView hour_user_tx;
        TextView hour_date_tx;
        TextView hour_time_tx;
        TextView hour_price_tx;
        TextView hour_stocker_tx;
    }
}
