/*
 * Feeds an ExpandableListView in which each PersonInfo is a group row (name and time count) and
 * each entry in its infoLists is a child row (clock-in time and explanation). Group rows switch
 * the expand icon and separator based on the expanded state. Child rows hide the divider on the
 * last entry. Tapping a child opens CalendarCheckOnWorkActivity for that entry's signDate. The
 * user id sent with that intent comes from setUserIds, so it has to be set before children are
 * tapped; until then the field holds 0.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.CalendarCheckOnWorkActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.InfoList;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.PersonInfo;

import java.util.List;

/**
 * @describe:个人分析expandlistview适配器
 */

public class PersonageExpandAdapger extends BaseExpandableListAdapter implements View.OnClickListener {

    private Context context;
    private List<PersonInfo> personInfoList;
    private LayoutInflater layoutInflater;
    /**
     * Sent as the "userId" extra when a child opens the calendar screen; it stays 0 unless
     * setUserIds is called.
     */
    private int userId;

    public PersonageExpandAdapger(Context context, List<PersonInfo> personInfoList) {
        this.context = context;
        this.personInfoList = personInfoList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setUserIds(int UserIds) {
        this.userId = UserIds;
    }


    @Override
    public int getGroupCount() {

        return personInfoList == null ? 0 : personInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null infoLists is reported as zero children rather than being dereferenced.
        return personInfoList.get(groupPosition).infoLists == null ? 0 : personInfoList.get(groupPosition).infoLists.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {

        // Group and child ids are just their positions, which fits hasStableIds returning false:
        // the ids are not expected to stay the same when the data changes.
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
        PersonGroupInfoHolder personGroupInfoHolder;
        // Group rows are inflated only when no recycled view is given; otherwise the holder comes
        // from the tag.
        if (convertView == null) {
            personGroupInfoHolder = new PersonGroupInfoHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_personage_group_item, null);
            personGroupInfoHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            personGroupInfoHolder.timeCountTv = (TextView) convertView.findViewById(R.id.tv_time_count);
            personGroupInfoHolder.expandIv = (ImageView) convertView.findViewById(R.id.iv_expand);
            personGroupInfoHolder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(personGroupInfoHolder);
        } else {
            personGroupInfoHolder = (PersonGroupInfoHolder) convertView.getTag();
        }
        personGroupInfoHolder.nameTv.setText(personInfoList.get(groupPosition).name);
        personGroupInfoHolder.timeCountTv.setText(personInfoList.get(groupPosition).timeCount);
        // While the group is expanded, the separator under it is hidden and the packup icon is
        // shown. When collapsed, the separator is visible and the pulldown icon is shown.
        if (isExpanded) {
            personGroupInfoHolder.lineView.setVisibility(View.INVISIBLE);
            personGroupInfoHolder.expandIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_packup2_n));
        } else {
            personGroupInfoHolder.lineView.setVisibility(View.VISIBLE);
            personGroupInfoHolder.expandIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_pulldown2_n));
        }
        // This check runs after the expanded check, so a group with null or empty infoLists shows
        // the pulldown_d icon, overriding whichever icon was just set.
        if (personInfoList.get(groupPosition).infoLists == null || personInfoList.get(groupPosition).infoLists.size() == 0) {
            personGroupInfoHolder.expandIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_common_pulldown_d));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PersonClildInfoHolder personClildInfoHolder;
        if (convertView == null) {
            personClildInfoHolder = new PersonClildInfoHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_personage_child_item, null);
            personClildInfoHolder.clockInTimeTv = (TextView) convertView.findViewById(R.id.tv_clock_in_time);
            personClildInfoHolder.clockInExplainTv = (TextView) convertView.findViewById(R.id.tv_clock_in_explain);
            personClildInfoHolder.lineView = convertView.findViewById(R.id.line_view);
            personClildInfoHolder.childRela = (RelativeLayout) convertView.findViewById(R.id.child_rela);
            convertView.setTag(personClildInfoHolder);
        } else {
            personClildInfoHolder = (PersonClildInfoHolder) convertView.getTag();
        }
        personClildInfoHolder.clockInTimeTv.setText(personInfoList.get(groupPosition).infoLists.get(childPosition).clockInTime);
        personClildInfoHolder.clockInExplainTv.setText(personInfoList.get(groupPosition).infoLists.get(childPosition).clockInExplain);
        // Only the last child of a group hides its divider. For example, with 3 entries, child 2
        // hides it while children 0 and 1 show it. Both branches are needed because rows are
        // recycled.
        if (childPosition == personInfoList.get(groupPosition).infoLists.size() - 1) {
            personClildInfoHolder.lineView.setVisibility(View.GONE);
        } else {
            personClildInfoHolder.lineView.setVisibility(View.VISIBLE);
        }
        // The InfoList entry is stored on the clickable layout's tag so that the single onClick
        // shared by all children can recover which entry was tapped.
        personClildInfoHolder.childRela.setTag(personInfoList.get(groupPosition).infoLists.get(childPosition));
        personClildInfoHolder.childRela.setOnClickListener(this);
        return convertView;
    }

    /**
     * Reads the InfoList from the tapped view's tag. It then starts CalendarCheckOnWorkActivity
     * from the adapter's context, passing the current userId and that entry's signDate as the
     * "userId" and "time" extras.
     */
    @Override
    public void onClick(View v) {
        InfoList entity = (InfoList) v.getTag();
        Intent intent = new Intent(context, CalendarCheckOnWorkActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("time", entity.signDate);
        context.startActivity(intent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as not selectable; taps reach onClick through the listener
        // set on childRela instead.
        return false;
    }

    class PersonGroupInfoHolder {
        TextView nameTv, timeCountTv;
        ImageView expandIv;
        View lineView;
    }

    class PersonClildInfoHolder {
        TextView clockInTimeTv, clockInExplainTv;
        View lineView;
        RelativeLayout childRela;
    }
}
