/*
 * Lists friend and group join requests as SortModel items. Each row shows the requester's real
 * name, their message, and a round avatar loaded through ImagerLoaderUtil, with userhead_portrait
 * as the fallback image. The row layout comes from the constructor's resourceId and must contain
 * friend_name_tx, friend_info_tx and a CircleImageView called friend_head_img.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;

/**
 * 好友与入群申请：头像、姓名、附言
 */
public class ApplyAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SortModel> mList;
    private int resourceId;

    public ApplyAdapter(Context context, ArrayList<SortModel> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
    }

    /**
     * This only swaps the list; the caller must then call notifyDataSetChanged before the rows
     * change.
     */
    public void setdata(ArrayList<SortModel> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
            // Passing parent with false takes the parent's layout params but leaves the attaching
            // to the ListView, as AdapterView requires.
            convertView = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
        }
        // No holder is kept, so every bind repeats the findViewById calls on the recycled row.
        SortModel sm = mList.get(position);
        ((TextView) convertView.findViewById(R.id.friend_name_tx)).setText(sm.getrealname());
        ((TextView) convertView.findViewById(R.id.friend_info_tx)).setText(sm.getMessage());
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(sm.getavatars(),
                (CircleImageView) convertView.findViewById(R.id.friend_head_img), R.drawable.userhead_portrait);
        return convertView;
    }
}
