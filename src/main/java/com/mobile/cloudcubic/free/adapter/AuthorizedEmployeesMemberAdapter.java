/*
 * Member picker list. Rows are recycled through a ViewHolder kept in the view tag, and every field
 * is set again on each call so a reused row never shows stale data. Only a checkId of exactly 1
 * counts as selected; any other value shows the unchecked image. The adapter only reads the
 * DepartmentMember items, so the caller changes checkId and refreshes to toggle a selection.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;
import java.util.List;

/**
 * 授权员工时勾选成员：头像、姓名、部门、岗位，checkId 为 1 的行显示选中
 */
public class AuthorizedEmployeesMemberAdapter extends BaseAdapter {

    private Context mContext;
    private List<DepartmentMember> mList;
    private LayoutInflater mInflater;

    public AuthorizedEmployeesMemberAdapter(Context context, List<DepartmentMember> list) {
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
            // The layout must provide all five ids used below.
            convertView = mInflater.inflate(R.layout.free_roles_authorizedemployees_member_item, parent, false);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
            // The avatar must be an ImageActi in the layout, or this cast throws.
            holder.memberHead = (ImageActi) convertView.findViewById(R.id.member_head);
            holder.name = (TextView) convertView.findViewById(R.id.member_name);
            holder.company = (TextView) convertView.findViewById(R.id.company_tx);
            holder.posi = (TextView) convertView.findViewById(R.id.position_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DepartmentMember e = mList.get(position);
        holder.checkedIv.setImageResource(e.checkId == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
        // e.img is passed to the loader as it is, together with userhead_portrait.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(e.img, holder.memberHead, R.drawable.userhead_portrait);
        holder.name.setText(e.name);
        holder.company.setText(e.company);
        // A null or empty position hides the tag. Both branches set visibility because a recycled
        // row may have hidden or shown it earlier.
        if (e.positionStr != null && !e.positionStr.equals("")) {
            holder.posi.setVisibility(View.VISIBLE);
            holder.posi.setText(e.positionStr);
            // The tag colour comes from three int channels on the member, each expected in the
            // range 0 to 255 by Color.rgb; for example, 255, 128, 0 gives orange.
            holder.posi.setBackgroundColor(Color.rgb(e.colorR, e.colorG, e.colorB));
        } else {
            holder.posi.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView checkedIv;
        ImageActi memberHead;
        TextView name;
        TextView company;
        TextView posi;
    }
}
