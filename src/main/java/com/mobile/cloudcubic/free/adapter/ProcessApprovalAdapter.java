/*
 * Binds ProcessEntity entries to rows of node name and approval status, inflating the layout id
 * given to the constructor. The layout must contain node_name_tx and audit_status_tx, because
 * getView looks the views up by those ids and caches them in a ViewHolder. A node without a name
 * shows a prompt, so an unfilled approval step is still visible in the list.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import java.util.List;

/**
 * 流程的审批节点：节点名与审批状态
 */
public class ProcessApprovalAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProcessEntity> mList;
    private LayoutInflater mInflater;
    /**
     * The caller chooses this layout, and it is inflated for every new row, so the same adapter
     * can back different row designs.
     */
    private int resourceId;

    public ProcessApprovalAdapter(Context context, List<ProcessEntity> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
        this.resourceId = resourceId;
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
            convertView = mInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.node_name_tx);
            holder.status = (TextView) convertView.findViewById(R.id.audit_status_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProcessEntity e = mList.get(position);
        // A null or empty nodeName shows the prompt text for choosing an approval node instead of
        // a blank name.
        holder.name.setText(e.nodeName == null || e.nodeName.equals("") ? "请选择审批节点" : e.nodeName);
        // addAuditStatus is shown exactly as stored.
        holder.status.setText(e.addAuditStatus);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView status;
    }
}
