/*
 * Lists TypeInfo names in a ListView with one TextView per row, and counts a null list as empty.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.TypeInfo;

import java.util.List;

/**
 * 劳务/机械类型筛选列表：每行一个类型名称。
 */
public class TypeAdapter extends BaseAdapter {
    private Context context;
    private List<TypeInfo> list;
    private LayoutInflater inflater;

    public TypeAdapter(Context context, List<TypeInfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv;
        // With only one child view, the TextView itself is stored as the tag instead of a holder
        // object; the getTag cast therefore expects every recycled view to come from this adapter.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_material_type_text_item, null);
            nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(nameTv);
        } else {
            nameTv = (TextView) convertView.getTag();
        }
        // Only name is shown; the TypeInfo's id stays reachable through getItem.
        nameTv.setText(list.get(position).name);
        return convertView;
    }
}
