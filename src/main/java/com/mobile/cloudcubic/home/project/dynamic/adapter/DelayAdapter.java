package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;

import java.util.List;

/**
 * 延期申报列表：每行显示延期类型、开始日期、天数和状态。
 */
public class DelayAdapter extends BaseAdapter {
    private Context context;
    private List<DelayEntity> datas;
    private LayoutInflater mInflater;

    public DelayAdapter(Context context, List<DelayEntity> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_dynamic_delay_item, null);
            holder = new ViewHolder();
            holder.delay_type_tx = (TextView) convertView.findViewById(R.id.delay_type_tx);
            holder.delay_date_tx = (TextView) convertView.findViewById(R.id.delay_date_tx);
            holder.delay_day_tx = (TextView) convertView.findViewById(R.id.delay_day_tx);
            holder.delay_state_tx = (TextView) convertView.findViewById(R.id.delay_state_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DelayEntity item = datas.get(position);
        holder.delay_type_tx.setText(item.typeName);
        holder.delay_date_tx.setText("开始日期：" + item.beginDate);
        holder.delay_day_tx.setText("延期天数：" + item.day + "天");
        holder.delay_state_tx.setText(item.statusStr);
        return convertView;
    }

    class ViewHolder {
        TextView delay_type_tx;
        TextView delay_date_tx;
        TextView delay_day_tx;
        TextView delay_state_tx;
    }
}
