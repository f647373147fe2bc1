/*
 * Adapts a list of SignRecord to rows that show memoStr as the title and signStateRemark as the
 * remark. The list is held by reference, so its owner changes it and then calls
 * notifyDataSetChanged. getView reuses recycled rows and looks up both TextViews on every call.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;

import java.util.List;

/**
 * 考勤打卡页中与当天相关的审批（请假、外出、补卡等）
 */
public class PunchTheClockApprovalAdapter extends BaseAdapter {

    private List<SignRecord> mList;
    private LayoutInflater inflater;

    public PunchTheClockApprovalAdapter(Context context, List<SignRecord> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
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
        // Row ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound, and only a missing one is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_coordination_attendance_punchtheclock_approval_item, null);
        }
        TextView titleTx = (TextView) convertView.findViewById(R.id.approval_title_tx);
        TextView remarkTx = (TextView) convertView.findViewById(R.id.approval_remark_tx);
        titleTx.setText(mList.get(position).memoStr);
        remarkTx.setText(mList.get(position).signStateRemark);
        return convertView;
    }
}
