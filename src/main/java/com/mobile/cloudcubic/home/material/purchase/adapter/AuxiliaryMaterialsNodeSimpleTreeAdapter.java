/*
 * Renders each visible Node of the inherited tree list as an icon plus a label, and turns taps on
 * the icon into expandOrCollapse calls on the inherited tree state. The row position travels from
 * getConvertView to onClick through the icon's tag. The adapter itself is the one click listener
 * shared by every icon.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;

import java.util.List;

/**
 * 辅料筛选的树形列表（品牌、分类）：每行显示节点名称，有下级的节点点图标展开/收起。
 */
public class AuxiliaryMaterialsNodeSimpleTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener {

    public AuxiliaryMaterialsNodeSimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_auxiliary_tree_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An icon id of -1 hides the icon; INVISIBLE rather than GONE keeps its space in the row
        // layout.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        // The tag is reset on every bind because a recycled row can move to another position, and
        // a stale tag would toggle the wrong node.
        viewHolder.icon.setTag(position);
        viewHolder.icon.setOnClickListener(this);
        // getName returns an object, not a String; its name field is shown, or an empty label when
        // the object is null.
        viewHolder.label.setText(node.getName() == null ? "" : node.getName().name);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        expandOrCollapse((Integer) view.getTag());
    }

    private class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
