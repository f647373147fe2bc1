/*
 * Lists NotReport entries as rows that show a person's name, department and head image. A row view
 * is inflated only when none is offered for reuse, and its views are found once and kept in a
 * holder stored as the row's tag. Every bind after that only fills the views from the entry at
 * that position, so no stale text is left on a recycled row. A null list yields no rows.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.NotReport;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

public class NotReoprtAdapter extends BaseAdapter {
    private List<NotReport> list;
    private Context context;
    private LayoutInflater inflater;

    public NotReoprtAdapter(Context context, List<NotReport> list) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThisHolder holder;
        // A new row is inflated and its views are looked up once, then kept in the tag for reuse.
        if (null == convertView) {
            holder = new ThisHolder();
            convertView = inflater.inflate(R.layout.home_workreport_report_not_item, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_nickName);
            holder.departmentTv = (TextView) convertView.findViewById(R.id.tv_department);
            holder.notSubTv = (TextView) convertView.findViewById(R.id.tv_not_sub);
            holder.headIv = (ImageHeadView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        }else {
            holder = (ThisHolder) convertView.getTag();
        }

        // Each bind overwrites the name and department text, so a recycled row shows only the
        // current entry.
        NotReport notReport = list.get(position);
        holder.nameTv.setText(notReport.name);
        holder.departmentTv.setText(notReport.department);
        // Loads the head image, with the default portrait drawable as the placeholder.
        ImagerLoaderUtil.getInstance(context).displayMyImage(notReport.userhead,holder.headIv, R.drawable.userhead_portrait);

        return convertView;
    }

    private class ThisHolder{
        TextView nameTv,departmentTv,notSubTv;
        ImageHeadView headIv;
    }
}
