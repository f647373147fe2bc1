/*
 * Adapter for the recipients of one SMS send. Each home_sms_record_result_item row shows a
 * SendRecord's name, orderNumber and time, with the row's views cached in a ViewHolder.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SendRecord;

import java.util.List;

/**
 * 一次发送的接收结果：接收人、号码与时间。
 */
public class RecordResultAdapter extends BaseAdapter {
    private Context context;
    private List<SendRecord> list;
    private LayoutInflater inflater;

    public RecordResultAdapter(Context context, List<SendRecord> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, as in RecordAdapter, so the item root's layout_
            // attributes are ignored.
            convertView = inflater.inflate(R.layout.home_sms_record_result_item, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mobileTv = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse their holder from the tag.
            holder = (ViewHolder) convertView.getTag();
        }
        SendRecord bean = list.get(position);
        holder.nameTv.setText(bean.name);
        // The number view is filled from orderNumber, not from a mobile field.
        holder.mobileTv.setText(bean.orderNumber);
        holder.timeTv.setText(bean.time);
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
        TextView mobileTv;
        TextView timeTv;
    }
}
