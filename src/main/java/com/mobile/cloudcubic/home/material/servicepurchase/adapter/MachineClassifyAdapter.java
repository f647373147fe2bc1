/*
 * Draws each visible MachineNode of the inherited tree as a name plus a status icon, and turns
 * taps on the icon into expandOrCollapse calls on the inherited tree. The row's position is
 * carried from getConvertView to onClick in the icon's tag. This adapter is the single click
 * listener shared by every icon.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineTreeListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.List;

/**
 * 机械分类筛选的树形列表：每行一个分类名称，有下级的分类点图标展开/收起；点行由 setOnTreeNodeClickListener 处理。
 */
public class MachineClassifyAdapter<T> extends MachineTreeListAdapter<T> implements View.OnClickListener {

    public MachineClassifyAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(MachineNode node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_machine_classify_item, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_machine_classify_name);
            holder.statusIv = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(node.getName());
        // A node with no children hides its icon; INVISIBLE keeps the icon's space in the row.
        if (node.getChildren().size() == 0) {
            holder.statusIv.setVisibility(View.INVISIBLE);
        } else {
            holder.statusIv.setVisibility(View.VISIBLE);
            holder.statusIv.setImageResource(node.getIcon());
        }
        // The tag is rewritten on each bind because a recycled row can show a different position;
        // onClick reads it back as an Integer.
        holder.statusIv.setTag(position);
        holder.statusIv.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        expandOrCollapse((Integer) v.getTag());
    }

    private class ViewHolder {
        TextView nameTv;
        ImageView statusIv;
    }
}
