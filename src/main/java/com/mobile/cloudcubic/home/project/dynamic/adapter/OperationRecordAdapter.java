package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicDetailsBean;

import java.util.List;

/**
 * 动态的操作记录：每行时间和操作内容。
 */
public class OperationRecordAdapter extends BaseAdapter {
    private Context context;
    private List<DynamicDetailsBean> datas;
    private LayoutInflater mInflater;

    public OperationRecordAdapter(Context context, List<DynamicDetailsBean> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_dynamic_operationrecord_item, null);
            holder = new ViewHolder();
            holder.record_time_tx = (TextView) convertView.findViewById(R.id.record_time_tx);
            holder.record_content_tx = (TextView) convertView.findViewById(R.id.record_content_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DynamicDetailsBean item = datas.get(position);
        holder.record_time_tx.setText(item.logTime);
        holder.record_content_tx.setText(item.logContent);
        return convertView;
    }

    class ViewHolder {
        TextView record_time_tx;
        TextView record_content_tx;
    }
}
