package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignDetailsEntity;

import java.util.List;

/**
 * 签到明细：每行显示上班签到或下班签离、时间和地点。
 */
public class SignManhourDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<SignDetailsEntity> datas;
    private LayoutInflater mInflater;

    public SignManhourDetailsAdapter(Context context, List<SignDetailsEntity> datas) {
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
            convertView = mInflater.inflate(R.layout.home_project_dynamic_manhouractivity_signdetails_item, null);
            holder = new ViewHolder();
            holder.sign_stage_tx = (TextView) convertView.findViewById(R.id.sign_stage_tx);
            holder.sign_time_tx = (TextView) convertView.findViewById(R.id.sign_time_tx);
            holder.sign_address_tx = (TextView) convertView.findViewById(R.id.sign_address_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SignDetailsEntity item = datas.get(position);
        holder.sign_stage_tx.setText(item.signIsUpDown);
        holder.sign_time_tx.setText(item.signTime);
        holder.sign_address_tx.setText(item.signAddress);
        return convertView;
    }

    class ViewHolder {
        TextView sign_stage_tx;
        TextView sign_time_tx;
        TextView sign_address_tx;
    }
}
