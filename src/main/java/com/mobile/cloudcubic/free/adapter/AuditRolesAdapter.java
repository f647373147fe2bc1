/*
 * List of approver types built from AuditRoles items. Each row shows a check image from isCheck,
 * the name and, when isSelect is 1, a pick field. Taps on any pick field go through this adapter's
 * single onClick, which reads the row position from the view tag and passes it to the
 * OperationAuditRole listener. The adapter never changes isCheck or auditRole itself, so the
 * caller updates the items and refreshes.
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
import com.mobile.cloudcubic.free.entity.AuditRoles;
import java.util.List;

/**
 * 审批人类型：勾选一项，需要选人的一项显示所选的人或提示
 */
public class AuditRolesAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<AuditRoles> mList;
    private LayoutInflater mInflater;

    public AuditRolesAdapter(Context context, List<AuditRoles> list) {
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
            convertView = mInflater.inflate(R.layout.free_process_auditroles_item, parent, false);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
            holder.name = (TextView) convertView.findViewById(R.id.role_name_tx);
            holder.select = (TextView) convertView.findViewById(R.id.role_select_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AuditRoles e = mList.get(position);
        // Only an isCheck of exactly 1 shows the selected image; any other value shows the
        // unchecked one.
        holder.checkedIv.setImageResource(e.isCheck == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
        holder.name.setText(e.name);
        // Visibility is set on every bind because a recycled row may have shown or hidden the
        // field before.
        holder.select.setVisibility(e.isSelect == 1 ? View.VISIBLE : View.GONE);
        // A null or empty auditRole falls back to roleHint, so an item with auditRole "" shows its
        // hint text.
        holder.select.setText(e.auditRole == null || e.auditRole.equals("") ? e.roleHint : e.auditRole);
        // The tag is refreshed on every bind, so a recycled field reports its current row and not
        // the row it was created for.
        holder.select.setTag(position);
        // One listener, this adapter, serves the pick field of every row.
        holder.select.setOnClickListener(this);
        return convertView;
    }

    private OperationAuditRole icallBack;

    public void setOprationListener(OperationAuditRole iBack) {
        this.icallBack = iBack;
    }

    @Override
    public void onClick(View v) {
        if (icallBack != null) {
            // Unboxing relies on the Integer tag set in getView; only pick fields are registered
            // with this listener.
            icallBack.edit((Integer) v.getTag());
        }
    }

    /**
     * 点审批人一栏（选指定人或岗位）
     */
    public interface OperationAuditRole {
        void edit(int position);
    }

    class ViewHolder {
        ImageView checkedIv;
        TextView name;
        TextView select;
    }
}
