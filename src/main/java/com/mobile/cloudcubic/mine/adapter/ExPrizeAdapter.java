/*
 * Binds PrizeEx items to rows showing prize name, remarks, time and state, reusing recycled rows.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.PrizeEx;

import java.util.List;

/**
 * 我兑换的奖品：名称、说明、时间、状态
 */
public class ExPrizeAdapter extends BaseAdapter {

    private Context mContext;
    private List<PrizeEx> mList;
    private int resourceId;

    public ExPrizeAdapter(Context context, List<PrizeEx> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getItem or getView for a
        // position.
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
        // A recycled row is reused as is; all four texts are overwritten below, so no stale data
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
        }
        PrizeEx e = mList.get(position);
        ((TextView) convertView.findViewById(R.id.prize_name_tx)).setText(e.getPrizesname());
        ((TextView) convertView.findViewById(R.id.prize_remarks_tx)).setText(e.getRemarks());
        ((TextView) convertView.findViewById(R.id.prize_time_tx)).setText(e.getTime());
        ((TextView) convertView.findViewById(R.id.prize_state_tx)).setText(e.getState());
        return convertView;
    }
}
