/*
 * Shows the forms a user can start as a two-level expandable list. Each top-level InitiateApproval
 * is a category whose applist holds its forms, and each form is a child row with icon and name.
 * Group and child views are recycled but not cached, so every bind looks its views up again. Ids
 * are plain positions and are declared unstable.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 发起审批：按分类分组的审批表单
 */
public class InitiateApprovalListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<InitiateApproval> mList;
    private LayoutInflater inflater;

    public InitiateApprovalListAdapter(Context context, List<InitiateApproval> list) {
        this.mContext = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A category with a null applist counts as having no children, so the list never asks for
        // a child row of it.
        return mList.get(groupPosition).applist == null ? 0 : mList.get(groupPosition).applist.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads applist without the null check above. It relies on getChildrenCount having
        // reported this position, which a null applist never does.
        return mList.get(groupPosition).applist.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within a group: the same child position in two groups gives
        // the same id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The group layout is inflated only when no recycled view is passed in. The name is
            // rebound on every call.
            convertView = inflater.inflate(R.layout.home_coordination_process_initiateapproval_group_item, null);
        }
        TextView nameTx = (TextView) convertView.findViewById(R.id.group_name_tx);
        nameTx.setText(mList.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_coordination_process_initiateapproval_child_item, null);
        }
        // Children are InitiateApproval objects too; only their name and icon are used here.
        InitiateApproval entity = mList.get(groupPosition).applist.get(childPosition);
        ImageView iconImg = (ImageView) convertView.findViewById(R.id.child_icon_img);
        TextView nameTx = (TextView) convertView.findViewById(R.id.child_name_tx);
        nameTx.setText(entity.name);
        // The icon path is resolved to a full URL, with the launcher icon passed as the default
        // image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.icon), iconImg, R.drawable.ic_launcher);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every form row is selectable, so the host list can react to child clicks.
        return true;
    }
}
