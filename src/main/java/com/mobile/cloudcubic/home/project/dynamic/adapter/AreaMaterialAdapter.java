package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.AreaMaterial;

import java.util.List;

/**
 * 进度节点选择列表：每行一个节点名称。
 */
public class AreaMaterialAdapter extends BaseAdapter {
    private Context context;
    private List<AreaMaterial> datas;
    private LayoutInflater mInflater;

    public AreaMaterialAdapter(Context context, List<AreaMaterial> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_dynamic_selectnode_item, null);
            holder = new ViewHolder();
            holder.node_name_tx = (TextView) convertView.findViewById(R.id.node_name_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaMaterial item = datas.get(position);
        holder.node_name_tx.setText(item.areaName);
        return convertView;
    }

    class ViewHolder {
        TextView node_name_tx;
    }
}
