/*
 * Binds CompanyMember entries to rows of name and mobile number, each with an edit button and a
 * delete button. Rows are recycled through a ViewHolder, and each bind tags both buttons with the
 * current position. The adapter handles the clicks itself and forwards the position to the
 * OperationMember set by setOprationListener. The caller's list is used directly, so changes to it
 * need notifyDataSetChanged.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.CompanyMember;
import java.util.List;

/**
 * 创建企业时添加的成员：姓名、手机号，修改与删除
 */
public class MemberAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<CompanyMember> mList;
    private LayoutInflater mInflater;

    public MemberAdapter(Context context, List<CompanyMember> list) {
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
            convertView = mInflater.inflate(R.layout.free_enterprise_member_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.member_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.member_mobile);
            holder.edit = (Button) convertView.findViewById(R.id.edit_btn);
            holder.delete = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CompanyMember e = mList.get(position);
        holder.name.setText(e.name);
        // The mobile number is shown as stored, with no formatting.
        holder.mobile.setText(e.mobile);
        // The position is re-tagged on every bind so that a recycled row reports the member it now
        // shows.
        holder.edit.setTag(position);
        holder.edit.setOnClickListener(this);
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
        return convertView;
    }

    /**
     * Null until setOprationListener is called; until then onClick ignores every click.
     */
    private OperationMember icallBack;

    public void setOprationListener(OperationMember iBack) {
        this.icallBack = iBack;
    }

    @Override
    public void onClick(View v) {
        if (icallBack == null) {
            return;
        }
        // Reads back the Integer position that getView stored as the tag.
        int pos = (Integer) v.getTag();
        // The view id tells the edit button from the delete button, because both buttons share
        // this one listener.
        if (v.getId() == R.id.edit_btn) {
            icallBack.edit(pos);
        } else if (v.getId() == R.id.delete_btn) {
            icallBack.delete(pos);
        }
    }

    public interface OperationMember {
        void edit(int position);

        void delete(int position);
    }

    class ViewHolder {
        TextView name;
        TextView mobile;
        Button edit;
        Button delete;
    }
}
