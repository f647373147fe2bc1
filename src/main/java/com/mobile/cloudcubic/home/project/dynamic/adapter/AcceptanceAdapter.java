package com.mobile.cloudcubic.home.project.dynamic.adapter;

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
 * 验收节点列表：每行显示节点名、验收状态、验收日期和次数。
 */
public class AcceptanceAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectAcceptanceBean> datas;
    private LayoutInflater mInflater;

    public AcceptanceAdapter(Context context, List<ProjectAcceptanceBean> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_item, null);
            holder = new ViewHolder();
            holder.acceptance_name_tx = (TextView) convertView.findViewById(R.id.acceptance_name_tx);
            holder.acceptance_state_tx = (TextView) convertView.findViewById(R.id.acceptance_state_tx);
            holder.acceptance_date_tx = (TextView) convertView.findViewById(R.id.acceptance_date_tx);
            holder.acceptance_count_tx = (TextView) convertView.findViewById(R.id.acceptance_count_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectAcceptanceBean item = datas.get(position);
        holder.acceptance_name_tx.setText(item.name);
        holder.acceptance_state_tx.setText(item.newstateStr == null ? item.stateStr : item.newstateStr);
        holder.acceptance_date_tx.setText(item.markDate);
        holder.acceptance_count_tx.setText("验收次数：" + item.yhCount + "    新隐患：" + item.newyhCount);
        return convertView;
    }

    class ViewHolder {
        TextView acceptance_name_tx;
        TextView acceptance_state_tx;
        TextView acceptance_date_tx;
        TextView acceptance_count_tx;
    }
}
