package com.mobile.cloudcubic.home.project.design;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.design.Sketch;

import java.util.List;

/**
 * 设计方案(效果图)列表：每行一张效果图的标题，点击预览。
 */
public class DesignSchemeAdapter extends BaseAdapter {
    private Context context;
    private List<Sketch> datas;
    private LayoutInflater mInflater;

    public DesignSchemeAdapter(Context context, List<Sketch> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_design_scheme_item, null);
            holder = new ViewHolder();
            holder.scheme_title_tx = (TextView) convertView.findViewById(R.id.scheme_title_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sketch item = datas.get(position);
        holder.scheme_title_tx.setText(item.title);
        return convertView;
    }

    class ViewHolder {
        TextView scheme_title_tx;
    }
}
