/*
 * Lists ClockInPeopleInfo records as simple rows of avatar, name and department, with no sign or
 * count details. getView inflates the row layout only for new rows, keeps the three child views in
 * an InfoViewHolder set as the tag, and rebinds them from the record at the given position. A null
 * list yields zero rows.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * @describe:未排班适配器
 */

public class NotArrangeAdapter extends BaseAdapter {

    private Context context;
    private List<ClockInPeopleInfo> peopleInfoList;
    private LayoutInflater layoutInflater;


    public NotArrangeAdapter(Context context, List<ClockInPeopleInfo> peopleInfoList) {
        this.context = context;
        this.peopleInfoList = peopleInfoList;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {

        return peopleInfoList == null ? 0 : peopleInfoList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoViewHolder infoViewHolder;
        // Only fresh rows pay for inflation and view lookups; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            infoViewHolder = new InfoViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_not_arrange_item, null);
            infoViewHolder.headIv = (CircleImageView) convertView.findViewById(R.id.iv_head);
            infoViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            infoViewHolder.departMentTV = (TextView) convertView.findViewById(R.id.tv_department);
            convertView.setTag(infoViewHolder);
        } else {
            infoViewHolder = (InfoViewHolder) convertView.getTag();
        }

        // All three fields are rebound on every call, so a recycled row never keeps another
        // person's name, department or avatar.
        infoViewHolder.nameTv.setText(peopleInfoList.get(position).name);
        infoViewHolder.departMentTV.setText(peopleInfoList.get(position).depatrment);

        // The avatar load goes through the ImagerLoaderUtil instance for this context, together
        // with the target view and the userhead_portrait drawable resource.
        ImagerLoaderUtil.getInstance(context).displayMyImage(peopleInfoList.get(position).headUrl, infoViewHolder.headIv, R.drawable.userhead_portrait);

        return convertView;
    }

    private class InfoViewHolder {
        CircleImageView headIv;
        TextView nameTv, departMentTV;
    }
}
