package com.mobile.cloudcubic.home.project.standard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.standard.Standard;

import java.util.List;

/**
 * 装修标准列表：每行标题、内容和发布时间。
 */
public class StandardAdapter extends BaseAdapter {
    private Context context;
    private List<Standard> datas;
    private LayoutInflater mInflater;

    public StandardAdapter(Context context, List<Standard> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_standard_item, null);
            holder = new ViewHolder();
            holder.standard_title_tx = (TextView) convertView.findViewById(R.id.standard_title_tx);
            holder.standard_content_tx = (TextView) convertView.findViewById(R.id.standard_content_tx);
            holder.standard_time_tx = (TextView) convertView.findViewById(R.id.standard_time_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Standard item = datas.get(position);
        holder.standard_title_tx.setText(item.title);
        holder.standard_content_tx.setText(item.content == null ? "" : item.content);
        holder.standard_time_tx.setText(item.createTime == null ? "" : item.createTime);
        return convertView;
    }

    class ViewHolder {
        TextView standard_title_tx;
        TextView standard_content_tx;
        TextView standard_time_tx;
    }
}
