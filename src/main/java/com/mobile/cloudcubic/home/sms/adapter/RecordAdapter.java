/*
 * Adapter for an SMS send-record list. Each home_sms_record_item row is filled from one
 * SendRecord's name, classify, content, textLength and time fields, with the row's views cached in
 * a ViewHolder.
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
 * 短信发送记录的一行：接收人、分类、内容、字数与时间。
 */
public class RecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; changes appear only after notifyDataSetChanged.
     */
    private List<SendRecord> list;
    private LayoutInflater inflater;

    public RecordAdapter(Context context, List<SendRecord> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing, so getItem and getView are never asked
        // for a row.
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
            // Inflated with a null parent, so layout_ attributes on the item's root element are
            // ignored.
            convertView = inflater.inflate(R.layout.home_sms_record_item, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.classifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.lengthTv = (TextView) convertView.findViewById(R.id.tv_text_length);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // Recycled rows bring their holder back through the tag, which skips findViewById.
            holder = (ViewHolder) convertView.getTag();
        }
        SendRecord bean = list.get(position);
        holder.nameTv.setText(bean.name);
        holder.classifyTv.setText(bean.classify);
        holder.contentTv.setText(bean.content);
        // The count is shown with a 字 suffix, e.g. textLength 70 gives "70字".
        holder.lengthTv.setText(bean.textLength + "字");
        holder.timeTv.setText(bean.time);
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv;
        TextView classifyTv;
        TextView contentTv;
        TextView lengthTv;
        TextView timeTv;
    }
}
