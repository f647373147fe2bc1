/*
 * List adapter for the sign-in ranking, built on the same winning_* row ids as the prize list.
 * Each row shows an avatar, a rank and name, the grade, and the sign-in count from a SignModel.
 * The rank comes from the row's position, so the list must already be sorted.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * 签到排行：名次、头像、姓名、等级、签到次数
 */
public class RankingAdapter extends BaseAdapter {

    private Context mContext;
    private List<SignModel> mList;
    private int resourceId;

    /**
     * The list is kept by reference; reordering it changes the ranks shown after the next redraw.
     */
    public RankingAdapter(Context context, List<SignModel> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        // Position 0 is shown as "1. name" and position 4 as "5. name", whatever SignModel itself
        // holds.
        SignModel e = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(e.getAvatars(), (CircleImageView) convertView.findViewById(R.id.winning_head_img), R.drawable.userhead_portrait);
        ((TextView) convertView.findViewById(R.id.winning_name_tx)).setText((position + 1) + ". " + e.getusername());
        ((TextView) convertView.findViewById(R.id.winning_content_tx)).setText(e.getgrade());
        ((TextView) convertView.findViewById(R.id.winning_right_tx)).setText(e.getcount());
        return convertView;
    }
}
