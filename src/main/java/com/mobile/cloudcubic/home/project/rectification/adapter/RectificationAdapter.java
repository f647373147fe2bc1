package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;

import java.util.List;

/**
 * 整改通知列表：每行显示整改名称(责任人)、整改类型、状态和日期。
 */
public class RectificationAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectAcceptanceBean> datas;
    private LayoutInflater mInflater;

    public RectificationAdapter(Context context, List<ProjectAcceptanceBean> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_rectification_item, null);
            holder = new ViewHolder();
            holder.rectification_name_tx = (TextView) convertView.findViewById(R.id.rectification_name_tx);
            holder.rectification_type_tx = (TextView) convertView.findViewById(R.id.rectification_type_tx);
            holder.rectification_state_tx = (TextView) convertView.findViewById(R.id.rectification_state_tx);
            holder.rectification_date_tx = (TextView) convertView.findViewById(R.id.rectification_date_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectAcceptanceBean item = datas.get(position);
        holder.rectification_name_tx.setText(item.name);
        holder.rectification_type_tx.setText(item.typeStr);
        holder.rectification_state_tx.setText(item.newstateStr);
        holder.rectification_date_tx.setText(item.markDate);
        return convertView;
    }

    class ViewHolder {
        TextView rectification_name_tx;
        TextView rectification_type_tx;
        TextView rectification_state_tx;
        TextView rectification_date_tx;
    }
}
