/*
 * Feeds an ExpandableListView with one group per SignManhourList, headed by its timeInterval text,
 * and one child row per entry of its signchildList. Group and child views are inflated once and
 * rebound on each call. A null child list counts as no children. Ids are plain positions, declared
 * unstable through hasStableIds.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourList;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourListEntity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 签到工时列表：按签到日期分组，组内每人一行(头像、姓名、签到、签离和停留时长)
 */
public class SignManhourListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference, so later changes to it are what the adapter reports.
     */
    private List<SignManhourList> datas;
    private LayoutInflater mInflater;

    public SignManhourListAdapter(Context context, List<SignManhourList> datas) {
        this.context = context;
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null signchildList is treated as zero children rather than failing.
        return datas.get(groupPosition).signchildList == null ? 0 : datas.get(groupPosition).signchildList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check here, unlike getChildrenCount; this is only reached for groups whose child
        // count is positive.
        return datas.get(groupPosition).signchildList.get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout params from XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_group_item, null);
        }
        ((TextView) convertView.findViewById(R.id.sign_date_tx)).setText(datas.get(groupPosition).timeInterval);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_child_item, null);
        }
        SignManhourListEntity item = datas.get(groupPosition).signchildList.get(childPosition);
        // The avatar URL goes through Utils.getImageFileUrl first, and the default portrait is the
        // placeholder.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(item.img),
                (ImageView) convertView.findViewById(R.id.sign_head_img), R.drawable.userhead_portrait);
        ((TextView) convertView.findViewById(R.id.sign_name_tx)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.sign_in_tx)).setText("签到：" + item.signtime);
        ((TextView) convertView.findViewById(R.id.sign_out_tx)).setText("签离：" + item.signouttime);
        ((TextView) convertView.findViewById(R.id.sign_stay_tx)).setText("停留：" + item.staytime);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }
}
