/*
 * Lists review opinions as rows of avatar, name, time and text in a ListView. Each row's views are
 * found once, when it is inflated, and kept in a ViewHolder stored as the row's tag. A recycled
 * row then skips the lookups and only gets new data.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 审核（驳回）意见列表
 */
public class MeasureOpinionAdapter extends BaseAdapter {
    private Context mContext;
    private List<MeasureOpinion> mList;
    private LayoutInflater mInflater;

    public MeasureOpinionAdapter(Context context, List<MeasureOpinion> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Every row this adapter inflates gets its holder as its tag. A convertView passed back
        // from this list therefore always carries one for the cast below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_measureopinion_item, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.opinion_head_img);
            holder.nameTx = (TextView) convertView.findViewById(R.id.opinion_name_tx);
            holder.timeTx = (TextView) convertView.findViewById(R.id.opinion_time_tx);
            holder.opinionTx = (TextView) convertView.findViewById(R.id.opinion_content_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MeasureOpinion entity = mList.get(position);
        // Hands the shared image loader the avatar url, the target view and the userhead_portrait
        // drawable.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.headImg, holder.headImg, R.drawable.userhead_portrait);
        holder.nameTx.setText(entity.name);
        holder.timeTx.setText(entity.time);
        holder.opinionTx.setText(entity.opinion);
        return convertView;
    }

    /**
     * A plain field holder, created once per inflated row and reused each time that row is
     * recycled.
     */
    class ViewHolder {
        ImageView headImg;
        TextView nameTx;
        TextView timeTx;
        TextView opinionTx;
    }
}
