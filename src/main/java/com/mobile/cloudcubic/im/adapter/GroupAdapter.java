/*
 * Lists groups in the layout given by resourceId, showing each item's name, introduction, member
 * count and round portrait. The list is typed with a wildcard so that setdata and the constructor
 * accept any ArrayList, but getView treats every element as a GroupModel.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 群组：头像、群名、简介、人数（每项是 GroupModel）
 */
public class GroupAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Any element that is not a GroupModel throws ClassCastException at the cast in getView.
     */
    private ArrayList<?> mList;
    private int resourceId;

    public GroupAdapter(Context context, ArrayList<?> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
    }

    /**
     * Swapping the list does not refresh the view; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setdata(ArrayList<?> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
        }
        // The count line appends 人, so a count of 12 reads 12人; a null count gives an empty line
        // instead of null人.
        GroupModel group = (GroupModel) mList.get(position);
        ((TextView) convertView.findViewById(R.id.group_name_tx)).setText(group.getname());
        ((TextView) convertView.findViewById(R.id.group_info_tx)).setText(group.getintroduce());
        ((TextView) convertView.findViewById(R.id.group_number_tx)).setText(group.getnumber() == null ? "" : group.getnumber() + "人");
        // On every bind the portrait is reset, or replaced by userhead_portrait, so that a
        // recycled row shows this group's image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(group.getportrait(),
                (CircleImageView) convertView.findViewById(R.id.group_head_img), R.drawable.userhead_portrait);
        return convertView;
    }
}
