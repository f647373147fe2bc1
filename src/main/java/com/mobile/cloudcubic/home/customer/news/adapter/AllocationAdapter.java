/*
 * RecyclerView adapter for the staff assigned to a customer. Each ProjectUser row shows name and
 * job title, plus either the avatar image or, when there is no avatar, the surname text on a
 * coloured circle. onCreateViewHolder inflates the row, and the holder caches its four views.
 * onBindViewHolder then picks the avatar or surname branch for each user.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.ProjectUser;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 客户详情的分配人员（头像或姓氏、姓名、岗位）
 */
public class AllocationAdapter extends RecyclerView.Adapter<AllocationAdapter.ViewHolder> {
    private Context mContext;
    private List<ProjectUser> mList;
    private LayoutInflater mInflater;

    public AllocationAdapter(Context context, List<ProjectUser> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.home_customer_allocation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectUser user = mList.get(position);
        holder.nameTx.setText(user.username);
        holder.jobTx.setText(user.projectJobStr);
        // An avatar that is null or empty selects the surname branch; each branch sets both views'
        // visibility because holders are recycled between users.
        if (TextUtils.isEmpty(user.avatar)) {
            //无头像时显示姓氏
            holder.headImg.setVisibility(View.GONE);
            holder.xingTx.setVisibility(View.VISIBLE);
            holder.xingTx.setText(user.xing);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            // The colour is used with or without a leading #, so FF5722 and #FF5722 both give
            // #FF5722. An unparseable value, or a null color whose startsWith throws
            // NullPointerException, lands in the catch and falls back to #1E88E5.
            try {
                bg.setColor(Color.parseColor(user.color.startsWith("#") ? user.color : "#" + user.color));
            } catch (Exception e) {
                bg.setColor(Color.parseColor("#1E88E5"));
            }
            // A new oval drawable is built on every bind, so each circle carries its own colour.
            holder.xingTx.setBackgroundDrawable(bg);
        } else {
            holder.xingTx.setVisibility(View.GONE);
            holder.headImg.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(user.avatar, holder.headImg, R.drawable.userhead_portrait);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView xingTx, nameTx, jobTx;

        public ViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.allocation_head_img);
            xingTx = (TextView) itemView.findViewById(R.id.allocation_xing_tx);
            nameTx = (TextView) itemView.findViewById(R.id.allocation_name_tx);
            jobTx = (TextView) itemView.findViewById(R.id.allocation_job_tx);
        }
    }
}
