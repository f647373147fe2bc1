/*
 * Lists the user's work orders in a ListView, one row per WorkOrderInfo with its content,
 * submission time and status label. getView inflates mine_workorder_item only when no recycled row
 * is given and otherwise reuses the ViewHolder kept as the row's tag.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;
import java.util.List;

/**
 * 我的工单：问题描述、提交时间、状态
 */
public class WorkOrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<WorkOrderInfo> mList;
    private LayoutInflater mInflater;

    public WorkOrderAdapter(Context context, List<WorkOrderInfo> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is read live, so it must be non-null; later additions appear after
        // notifyDataSetChanged.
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
            convertView = mInflater.inflate(R.layout.mine_workorder_item, parent, false);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.order_content_tx);
            holder.time = (TextView) convertView.findViewById(R.id.order_time_tx);
            holder.status = (TextView) convertView.findViewById(R.id.order_status_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WorkOrderInfo e = mList.get(position);
        holder.content.setText(e.content);
        holder.time.setText(e.time);
        // The label comes from the stastus text field; the numeric statusid is not shown.
        holder.status.setText(e.stastus);
        return convertView;
    }

    /**
     * Caches a row's three text views so reused rows skip findViewById.
     */
    class ViewHolder {
        TextView content;
        TextView time;
        TextView status;
    }
}
