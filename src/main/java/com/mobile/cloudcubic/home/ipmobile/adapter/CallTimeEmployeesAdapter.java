/*
 * Binds DepartmentMember entries into rows that show either a loaded avatar image or a coloured
 * surname badge, plus name, company with position, and a time value. Image loading goes through
 * the ImagerLoaderUtil singleton using the stored context. Views are reused through a ViewHolder
 * kept in each row's tag.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 赠送明细：员工头像（无头像时显示姓氏）、姓名、公司部门、赠送时长
 */
public class CallTimeEmployeesAdapter extends BaseAdapter {
    /**
     * Kept for the image loader, which is fetched on each bind.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DepartmentMember> mList;

    public CallTimeEmployeesAdapter(Context context, List<DepartmentMember> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_ipmobile_calltime_employees_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.surname = (TextView) convertView.findViewById(R.id.surname_tx);
            holder.name = (TextView) convertView.findViewById(R.id.name_tx);
            holder.company = (TextView) convertView.findViewById(R.id.company_tx);
            holder.time = (TextView) convertView.findViewById(R.id.time_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DepartmentMember entity = mList.get(position);
        // An empty image path switches to the badge; both branches set visibility on both views
        // because a recycled row may carry the other state.
        if (TextUtils.isEmpty(entity.img)) {
            holder.avatar.setVisibility(View.GONE);
            holder.surname.setVisibility(View.VISIBLE);
            holder.surname.setText(entity.surname);
            // An empty colorValue falls back to a fixed blue; a non-empty value must be a colour
            // string Color.parseColor accepts, or it throws IllegalArgumentException.
            holder.surname.setBackgroundColor(TextUtils.isEmpty(entity.colorValue) ? Color.parseColor("#1E88E5") : Color.parseColor(entity.colorValue));
        } else {
            holder.surname.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
            // The stored path is turned into a full URL first; userhead_portrait is passed as the
            // default drawable.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.img), holder.avatar, R.drawable.userhead_portrait);
        }
        holder.name.setText(entity.name);
        // A null company or position becomes an empty string, so a member with only a position
        // shows two spaces then the position, never the text null.
        holder.company.setText((entity.company == null ? "" : entity.company) + "  " + (entity.positionStr == null ? "" : entity.positionStr));
        holder.time.setText(entity.time);
        return convertView;
    }

    class ViewHolder {
        ImageView avatar;
        TextView surname;
        TextView name;
        TextView company;
        TextView time;
    }
}
