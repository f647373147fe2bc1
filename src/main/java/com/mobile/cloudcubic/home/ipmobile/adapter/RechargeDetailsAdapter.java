/*
 * Feeds an expandable list with FineBalance groups, each showing a time interval and obtained and
 * donated durations, and with RechargeDetails children taken from the group's rechargeList. Views
 * are recycled through convertView, with findViewById run on every bind. Ids are plain positions
 * and hasStableIds is false.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.FineBalance;
import com.mobile.cloudcubic.home.ipmobile.entity.RechargeDetails;

import java.util.List;

/**
 * 通话时长明细：分组为时间段（获得、赠送时长），子项为每条明细
 */
public class RechargeDetailsAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<FineBalance> mList;

    public RechargeDetailsAdapter(Context context, List<FineBalance> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null rechargeList counts as zero children; e.g. groups holding [3 items, null] report
        // 3 and 0.
        return mList.get(groupPosition).rechargeList == null ? 0 : mList.get(groupPosition).rechargeList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a child position below getChildrenCount, which for a group with a null
        // rechargeList allows none.
        return mList.get(groupPosition).rechargeList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when data changes, so they are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Null root: the row root's layout params are not taken from the list.
            convertView = inflater.inflate(R.layout.home_ipmobile_recharge_group_item, null);
        }
        FineBalance entity = mList.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.time_interval_tx)).setText(entity.timeInterval);
        ((TextView) convertView.findViewById(R.id.get_duration_tx)).setText(entity.getDuration);
        ((TextView) convertView.findViewById(R.id.donor_duration_tx)).setText(entity.donorDuration);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_ipmobile_recharge_child_item, null);
        }
        // Same precondition as getChild: the group's rechargeList must be non-null.
        RechargeDetails entity = mList.get(groupPosition).rechargeList.get(childPosition);
        ((TextView) convertView.findViewById(R.id.recharge_name_tx)).setText(entity.name);
        ((TextView) convertView.findViewById(R.id.recharge_time_tx)).setText(entity.time);
        ((TextView) convertView.findViewById(R.id.recharge_money_tx)).setText(entity.money);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report selectable, so the list's child click listener receives taps.
        return true;
    }
}
