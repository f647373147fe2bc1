package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.workers.entity.PersonnelEntity;

import java.util.List;

/**
 * 工人合同的责任人：每行显示角色、姓名和电话，点击由页面拨号。
 */
public class PersonnelAdapter extends BaseAdapter {
    private Context context;
    private List<PersonnelEntity> datas;
    private LayoutInflater mInflater;

    public PersonnelAdapter(Context context, List<PersonnelEntity> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_workers_personnel_item, null);
            holder = new ViewHolder();
            holder.personnel_name_tx = (TextView) convertView.findViewById(R.id.personnel_name_tx);
            holder.personnel_mobile_tx = (TextView) convertView.findViewById(R.id.personnel_mobile_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonnelEntity item = datas.get(position);
        holder.personnel_name_tx.setText(item.hint + (item.name == null ? "" : item.name));
        holder.personnel_mobile_tx.setText(item.mobile == null ? "" : item.mobile);
        return convertView;
    }

    class ViewHolder {
        TextView personnel_name_tx;
        TextView personnel_mobile_tx;
    }
}
