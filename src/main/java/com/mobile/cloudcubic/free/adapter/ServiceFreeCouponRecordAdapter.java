/*
 * Binds ServiceFreeCouponRecord entries to rows showing a record's name, description, time and
 * state. getView inflates or recycles a row, caches the four TextViews in a ViewHolder, and copies
 * the record's fields into them on every bind, so reused rows never show stale text. The adapter
 * reads the caller's list by position and does no formatting or filtering of its own.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.ServiceFreeCouponRecord;
import java.util.List;

/**
 * 服务免单券记录：名称、说明、时间、状态
 */
public class ServiceFreeCouponRecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<ServiceFreeCouponRecord> mList;
    private LayoutInflater mInflater;

    public ServiceFreeCouponRecordAdapter(Context context, List<ServiceFreeCouponRecord> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_enterprise_servicefreecouponrecord_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.record_name_tx);
            holder.content = (TextView) convertView.findViewById(R.id.record_content_tx);
            holder.time = (TextView) convertView.findViewById(R.id.record_time_tx);
            holder.state = (TextView) convertView.findViewById(R.id.record_state_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four values are already strings and are shown untouched; the time is not parsed or
        // reformatted here.
        final ServiceFreeCouponRecord e = mList.get(position);
        holder.name.setText(e.name);
        holder.content.setText(e.content);
        holder.time.setText(e.time);
        holder.state.setText(e.state);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView content;
        TextView time;
        TextView state;
    }
}
