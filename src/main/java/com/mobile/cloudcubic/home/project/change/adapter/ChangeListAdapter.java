package com.mobile.cloudcubic.home.project.change.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;

import java.util.List;

/**
 * 项目变更列表：每行显示变更名称、变更类型和金额。
 */
public class ChangeListAdapter extends BaseAdapter {
    private Context context;
    private List<ChangeList> datas;
    private LayoutInflater mInflater;

    public ChangeListAdapter(Context context, List<ChangeList> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_change_list_item, null);
            holder = new ViewHolder();
            holder.change_name_tx = (TextView) convertView.findViewById(R.id.change_name_tx);
            holder.change_type_tx = (TextView) convertView.findViewById(R.id.change_type_tx);
            holder.change_amount_tx = (TextView) convertView.findViewById(R.id.change_amount_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChangeList item = datas.get(position);
        holder.change_name_tx.setText(item.name);
        holder.change_type_tx.setText("变更类型：" + item.typeName);
        holder.change_amount_tx.setText("金额：" + item.amount);
        return convertView;
    }

    class ViewHolder {
        TextView change_name_tx;
        TextView change_type_tx;
        TextView change_amount_tx;
    }
}
