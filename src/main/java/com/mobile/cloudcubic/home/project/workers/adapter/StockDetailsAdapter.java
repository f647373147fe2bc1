package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;

import java.util.List;

/**
 * 费用明细(分期款项)选择列表：每行一个款项名称。
 */
public class StockDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<ChangeType> datas;
    private LayoutInflater mInflater;

    public StockDetailsAdapter(Context context, List<ChangeType> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_workers_stockdetails_item, null);
            holder = new ViewHolder();
            holder.stock_name_tx = (TextView) convertView.findViewById(R.id.stock_name_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChangeType item = datas.get(position);
        holder.stock_name_tx.setText(item.name);
        return convertView;
    }

    class ViewHolder {
        TextView stock_name_tx;
    }
}
