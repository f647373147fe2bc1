/*
 * Shows ClockInPeopleInfo rows with avatar, name and department, plus either a text column or a
 * count with its unit. getView inflates the shared people-info row layout only for new rows and
 * caches its views in an InfoViewHolder tag. On each bind it chooses which of the two summaries to
 * show based on whether columnStr is empty. The sign-record RecyclerView in the layout is looked
 * up but left unbound here.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * @describe:人员列表适配器
 */

public class PeopleInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ClockInPeopleInfo> peopleInfoList;
    private LayoutInflater layoutInflater;


    public PeopleInfoAdapter(Context context, List<ClockInPeopleInfo> peopleInfoList) {
        this.context = context;
        this.peopleInfoList = peopleInfoList;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {

        // A null list counts as zero rows.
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
        // Recycled rows skip inflation and reuse the holder from their tag.
        if (convertView == null) {
            infoViewHolder = new InfoViewHolder();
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

        infoViewHolder.nameTv.setText(peopleInfoList.get(position).name);
        infoViewHolder.departMentTV.setText(peopleInfoList.get(position).depatrment);
        // The text is set before the visibility check; if columnStr is empty, the view is hidden
        // anyway.
        infoViewHolder.timesTv.setText(peopleInfoList.get(position).columnStr);
        ImagerLoaderUtil.getInstance(context).displayMyImage(peopleInfoList.get(position).headUrl, infoViewHolder.headIv, R.drawable.userhead_portrait);
        // TextUtils.isEmpty treats null and "" the same way. In that case the count bar
        // line_couont is shown instead of timesTv. A non-empty columnStr shows that text and hides
        // the bar. Both branches set both views because a recycled row may carry the opposite
        // state.
        if (TextUtils.isEmpty(peopleInfoList.get(position).columnStr)) {
            infoViewHolder.line_couont.setVisibility(View.VISIBLE);
            infoViewHolder.timesTv.setVisibility(View.GONE);
        } else {
            infoViewHolder.line_couont.setVisibility(View.GONE);
            infoViewHolder.timesTv.setVisibility(View.VISIBLE);
        }
        // Appending "" turns quantity and unit into strings, so a numeric value is shown as text
        // instead of going to the setText overload that takes a resource id. A null unit shows as
        // "null".
        infoViewHolder.tv_count.setText(peopleInfoList.get(position).quantity + "");
        infoViewHolder.unit_tx.setText(peopleInfoList.get(position).unit + "");

        return convertView;
    }

    private class InfoViewHolder {
        CircleImageView headIv;
        TextView nameTv, departMentTV, timesTv;
        RecyclerView workSignRecyv;
        LinearLayout line_couont;
        TextView tv_count, unit_tx;
    }
}
