package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Department;
import java.util.List;

/**
 * 给成员选部门的列表：名称、人数，checkId 为 1 的行显示选中
 */
public class CheckMemberDepartmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<Department> mList;
    private LayoutInflater mInflater;

    public CheckMemberDepartmentAdapter(Context context, List<Department> list) {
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
            convertView = mInflater.inflate(R.layout.free_check_department_item, parent, false);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
            holder.name = (TextView) convertView.findViewById(R.id.name_member);
            holder.num = (TextView) convertView.findViewById(R.id.member_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Department e = mList.get(position);
        holder.checkedIv.setImageResource(e.checkId == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
        holder.name.setText(e.name);
        holder.num.setText("(" + e.number + "人)");
        return convertView;
    }

    class ViewHolder {
        ImageView checkedIv;
        TextView name;
        TextView num;
    }
}
