/*
 * Binds IpMobileLog entries into three-text rows: recorder name, creation time and remark. The
 * adapter reads the list it was given on each call, so changes to that list appear once the host
 * refreshes the adapter.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.IpMobileLog;

import java.util.List;

/**
 * 跟单日志列表：记录人、时间、内容
 */
public class IpMobileLogAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<IpMobileLog> mList;

    public IpMobileLogAdapter(Context context, List<IpMobileLog> list) {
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
        // Positions double as ids, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled row is offered; later binds reuse the holder stored
            // in the tag.
            convertView = mInflater.inflate(R.layout.home_ipmobile_log_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);
            holder.time = (TextView) convertView.findViewById(R.id.time_tx);
            holder.remark = (TextView) convertView.findViewById(R.id.remark_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind so recycled rows never keep stale text.
        IpMobileLog entity = mList.get(position);
        holder.name.setText(entity.name);
        holder.time.setText(entity.createtime);
        holder.remark.setText(entity.remark);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView remark;
    }
}
