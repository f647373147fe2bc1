/*
 * Shows TemplateNode rows for choosing a progress node, each with a checked or unchecked icon, the
 * node name and a child count. getView recycles rows through a ViewHolder and takes every visible
 * value from the node at that position. A caller that changes checkId or chilCount in the list
 * only needs to call notifyDataSetChanged to redraw the marks.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;
import java.util.List;

/**
 * 选择进度节点：名称与子节点数，checkId 为 1 的行显示选中
 */
public class GetProgressNodeAdapter extends BaseAdapter {

    private Context mContext;
    private List<TemplateNode> mList;
    private LayoutInflater mInflater;
    private int tempateId;

    public GetProgressNodeAdapter(Context context, List<TemplateNode> list, int tempateId) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        this.tempateId = tempateId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_template_getprogressnode_item, parent, false);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);
            holder.count = (TextView) convertView.findViewById(R.id.chil_count_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TemplateNode e = mList.get(position);
        // Only a checkId equal to 1 gives the selected icon; 0 or any other value shows the
        // unchecked one.
        holder.checkedIv.setImageResource(e.checkId == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
        holder.name.setText(e.name);
        // A chilCount of 3 gives "(3)"; 0 or less gives an empty string, which also clears text
        // left over from a recycled row.
        holder.count.setText(e.chilCount > 0 ? "(" + e.chilCount + ")" : "");
        return convertView;
    }

    class ViewHolder {
        ImageView checkedIv;
        TextView name;
        TextView count;
    }
}
