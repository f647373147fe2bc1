/*
 * Binds a list of ClockInPeopleInfo records to list rows, one row per person, showing name,
 * department, avatar and a horizontal strip of that person's sign records. getCount sizes the list
 * from the held list reference. getView inflates a row only when no recycled view is given, caches
 * the child views in an InfoViewHolder stored as the view tag, and rebinds those views from the
 * record at the position. The list is kept by reference, so the caller owns it and must call
 * notifyDataSetChanged after changing it.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * @describe：已打卡适配器
 */

public class AlreadyInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ClockInPeopleInfo> peopleInfoList;
    /**
     * Created once from the context so each new row can be inflated without looking the inflater
     * up again.
     */
    private LayoutInflater layoutInflater;


    public AlreadyInfoAdapter(Context context, List<ClockInPeopleInfo> peopleInfoList) {
        this.context = context;
        this.peopleInfoList = peopleInfoList;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {

        // A null list is treated as an empty list with zero rows.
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
        // A non-null convertView is a recycled row that already carries its holder in the tag, so
        // the findViewById lookups run only for newly inflated rows.
        if (convertView == null) {
            infoViewHolder = new InfoViewHolder();
            // Same row layout as PeopleInfoAdapter; this adapter hides its times text and count
            // bar below.
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_peopleinfo_item, null);
            infoViewHolder.headIv = (CircleImageView) convertView.findViewById(R.id.iv_head);
            infoViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            infoViewHolder.departMentTV = (TextView) convertView.findViewById(R.id.tv_department);
            infoViewHolder.timesTv = (TextView) convertView.findViewById(R.id.tv_times);
            infoViewHolder.workSignRecyv = (RecyclerView) convertView.findViewById(R.id.recyv_work_sign);
            infoViewHolder.line_couont = (LinearLayout) convertView.findViewById(R.id.line_couont);
            infoViewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            infoViewHolder.unit_tx = (TextView) convertView.findViewById(R.id.unit_tx);
            convertView.setTag(infoViewHolder);
        } else {
            infoViewHolder = (InfoViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may still show the strip from
        // the person it showed before; an empty signList hides it.
        if (peopleInfoList.get(position).signList.size() > 0) {
            infoViewHolder.workSignRecyv.setVisibility(View.VISIBLE);
        } else {
            infoViewHolder.workSignRecyv.setVisibility(View.GONE);
        }
        // A new WorkSignAdapter and a new horizontal LinearLayoutManager are built on every bind,
        // so the strip shows the signList of the current position even when the row is recycled.
        WorkSignAdapter workAdapter = new WorkSignAdapter(context, peopleInfoList.get(position).signList);
        infoViewHolder.workSignRecyv.setAdapter(workAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        infoViewHolder.workSignRecyv.setLayoutManager(manager);
        infoViewHolder.nameTv.setText(peopleInfoList.get(position).name);
        infoViewHolder.departMentTV.setText(peopleInfoList.get(position).depatrment);
        ImagerLoaderUtil.getInstance(context).displayMyImage(peopleInfoList.get(position).headUrl, infoViewHolder.headIv, R.drawable.userhead_portrait);
        // 已打卡列表不显示次数和统计栏
        infoViewHolder.timesTv.setVisibility(View.GONE);
        infoViewHolder.line_couont.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds the child lookups for one inflated row; tv_count and unit_tx are looked up but never
     * given text in this adapter.
     */
    private class InfoViewHolder {
        CircleImageView headIv;
        TextView nameTv, departMentTV, timesTv;
        RecyclerView workSignRecyv;
        LinearLayout line_couont;
        TextView tv_count, unit_tx;
    }
}
