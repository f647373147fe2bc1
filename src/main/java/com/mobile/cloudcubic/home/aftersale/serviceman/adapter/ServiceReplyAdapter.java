/*
 * Shows a list of replies in a RecyclerView: name, time, evaluation text, optional content and an
 * avatar loaded through ImagerLoaderUtil. The row at position 0 is set up as an evaluation header,
 * showing a rating row with a fixed, non-touchable selection and no content, while every later row
 * shows its content and hides the rating row.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.List;

/**
 * @Description:回复ADAPTER
 */
public class ServiceReplyAdapter extends RecyclerView.Adapter<ServiceReplyAdapter.InfoViewHolder> {
    private Context context;
    private List<Replys> list;
    private LayoutInflater layoutInflater;

    public ServiceReplyAdapter(Context context, List<Replys> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches the row itself.
        InfoViewHolder holder = new InfoViewHolder(layoutInflater.inflate(R.layout.home_after_sale_serviceman_consult_detail_reply_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final InfoViewHolder holder, int position) {
        Replys replys = list.get(position);
        holder.nameTv.setText(replys.name);
        holder.timeTv.setText(replys.time);
        holder.evaluationTv.setText(replys.evaluate);
        // Text is cleared for empty content so a recycled holder does not carry over the previous
        // reply's text.
        if (TextUtils.isEmpty(replys.content)) {
            holder.contentTv.setVisibility(View.GONE);
            holder.contentTv.setText("");
        } else {
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.contentTv.setText(replys.content);
        }
        // This branch runs after the content check, so it sets the final content visibility for
        // every row.
        if (position == 0) {
            holder.contentTv.setVisibility(View.GONE);
            holder.juadgeLine.setVisibility(View.VISIBLE);
            holder.ratingView.setCanTouch(false);
            // The rating shows 3.0 for the first row whatever the reply holds.
            holder.ratingView.setSelection(3.0f);
        } else {
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.juadgeLine.setVisibility(View.GONE);
        }
        //显示头像
        ImagerLoaderUtil.getInstance(context).displayMyImage(replys.headUrl,
                holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads from it.
        return list == null ? 0 : list.size();
    }

    protected class InfoViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        TextView evaluationTv;
        LinearLayout juadgeLine;
        RatingView ratingView;

        public InfoViewHolder(View view) {
            super(view);
            this.headIv = (ImageView) view.findViewById(R.id.iv_head);
            this.nameTv = (TextView) view.findViewById(R.id.tv_name);
            this.timeTv = (TextView) view.findViewById(R.id.tv_time);
            this.contentTv = (TextView) view.findViewById(R.id.tv_content);
            this.evaluationTv = (TextView) view.findViewById(R.id.tv_evaluate);
            this.juadgeLine = (LinearLayout) view.findViewById(R.id.line_juadge);
            this.ratingView = (RatingView) view.findViewById(R.id.ratingView);
        }
    }
}
