/*
 * Shows selectable people grouped by their eCode, drawing a title over the first row of each group
 * and a divider line between rows inside a group. Besides returning the size, getCount rebuilds an
 * index of where each group starts. contain searches that index and records the start position for
 * getScrollPosition, so lookups see the list as it was at the last getCount call. Tapping a row
 * flips its checkbox and passes the row's MeasurePeopleInfo to the registered IselectPosition
 * listener.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

public class MeasurePeopleInfoAdapter extends BaseAdapter {
    private ArrayList<MeasurePeopleInfo> list;
    private Context context;
    private LayoutInflater inflater;

    public MeasurePeopleInfoAdapter(Context context, ArrayList<MeasurePeopleInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_design_details_create_measure_people_item, null);
            viewHolder = new ViewHolder();
            viewHolder.headIv = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.nametv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.lineView = convertView.findViewById(R.id.line_view);
            viewHolder.allView = convertView.findViewById(R.id.all_view);
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The checkbox is set from info.isSelect on every bind, because a recycled row still
        // carries the previous person's checked state.
        final MeasurePeopleInfo info = list.get(position);
        viewHolder.cb.setChecked(info.isSelect);
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, viewHolder.headIv, R.drawable.userhead_portrait);
        viewHolder.nametv.setText(info.name);

        // Grouping assumes that rows with the same eCode are adjacent and that eCode is never
        // null, since equals is called on it.
        final String eCode = list.get(position).eCode;
        String eCode2 = "";
        // Example: eCodes A, A, B give title A on row 0, a divider on row 1, and title B on row 2.
        if (position > 0) {
            eCode2 = list.get(position - 1).eCode;
            if (eCode.equals(eCode2)) {
                viewHolder.titleTv.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleTv.setVisibility(View.VISIBLE);
                viewHolder.titleTv.setText(eCode);
                viewHolder.lineView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.titleTv.setVisibility(View.VISIBLE);
            viewHolder.titleTv.setText(eCode);
        }

        // The anonymous listener needs a final copy of the holder. A new listener replaces the old
        // one on each bind, so a click always refers to the info currently shown.
        final ViewHolder holder = viewHolder;
        viewHolder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible checkbox is toggled here and info.isSelect is left as it is, so
                // the listener must update it or the next bind restores the old state.
                holder.cb.setChecked(!holder.cb.isChecked());
                if (iselectPosition != null) iselectPosition.select(info);
            }
        });

        return convertView;
    }

    /**
     * Holds the start index of the group found by the last successful contain call; it stays
     * unchanged when contain finds nothing.
     */
    private int position;

    public int getScrollPosition() {
        return position;
    }

    private ArrayList<Sign> signs = new ArrayList<>();

    /**
     * Returns the first matching group, so if the same eCode appears in two separate runs, the
     * earlier start is used.
     */
    public boolean contain(String str) {
        boolean isContain = false;
        for (int i = 0; i < signs.size(); i++) {
            Sign sign = signs.get(i);
            if (sign.str.equals(str)) {
                position = sign.position;
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    @Override
    public int getCount() {
        //确定title位置
        signs.clear();
        // Example: eCodes A, A, B, C, C produce signs (A,0), (B,2), (C,3), so contain("C") returns
        // true and getScrollPosition() then gives 3.
        for (int i = 0; list != null && i < list.size(); i++) {
            final String eCode = list.get(i).eCode;
            if (i > 0) {
                String eCode2 = list.get(i - 1).eCode;
                if (!eCode.equals(eCode2)) {
                    signs.add(new Sign(eCode, i));
                }
            } else {
                signs.add(new Sign(eCode, i));
            }
        }
        return list == null ? 0 : list.size();
    }

    /**
     * One group start: the eCode and the index of its first row.
     */
    private class Sign {
        String str;
        int position;

        public Sign(String str, int position) {
            this.str = str;
            this.position = position;
        }
    }

    class ViewHolder {
        ImageView headIv;
        TextView nametv;
        TextView titleTv;
        View lineView;
        View allView;
        CheckBox cb;
    }

    /**
     * The listener is optional; clicks still toggle the checkbox when it is null.
     */
    IselectPosition iselectPosition;

    public void setIselectPosition(IselectPosition iselectPosition) {
        this.iselectPosition = iselectPosition;
    }

    public interface IselectPosition {
        void select(MeasurePeopleInfo info);
    }
}
