/*
 * Binds ProcessSetting entries to rows showing the approval process name, type, form, applicable
 * staff and status. getView recycles rows through a ViewHolder and fills all five texts on every
 * bind, so a reused row never keeps old values. The type, form and staff texts get fixed label
 * prefixes, while the name and status are shown as they are. The caller's list is read directly by
 * position.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.ProcessSetting;
import java.util.List;

/**
 * 审批流程列表：名称、类型、表单、适用人员、状态
 */
public class ProcessSettingAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProcessSetting> mList;
    private LayoutInflater mInflater;

    public ProcessSettingAdapter(Context context, List<ProcessSetting> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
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
            convertView = mInflater.inflate(R.layout.free_process_processsetting_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.process_name_tx);
            holder.type = (TextView) convertView.findViewById(R.id.process_type_tx);
            holder.form = (TextView) convertView.findViewById(R.id.process_form_tx);
            holder.user = (TextView) convertView.findViewById(R.id.process_user_tx);
            holder.status = (TextView) convertView.findViewById(R.id.process_status_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProcessSetting e = mList.get(position);
        holder.name.setText(e.name);
        // Each label is joined with Java string concatenation, so a null field shows as the label
        // followed by "null".
        holder.type.setText("类型：" + e.fileTypeName);
        holder.form.setText("表单：" + e.formName);
        holder.user.setText("适用人员：" + e.fileUserName);
        // The status text arrives prebuilt in statusStr and is not mapped here.
        holder.status.setText(e.statusStr);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView type;
        TextView form;
        TextView user;
        TextView status;
    }
}
